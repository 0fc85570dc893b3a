/*
 * Hosts a JourneyFragment inside this fragment's FrameLayout layout and finds it again by a fixed
 * tag for children reaching it through _JourneyActivity. Callers build a bundle with
 * setupArguments and pass it to newInstance; on first view creation onCreateView reads the journey
 * id and storeSession flag from it and adds the JourneyFragment. Without arguments, as with the
 * instance from getInstance, journey 0 without session storage is shown. The root FrameLayout is
 * exposed as the snackbar parent, and two callback interfaces are declared for forwarding activity
 * and permission results.
 */
package us.ixbebex.util.journey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import us.ixbebex.util.journey.R;
import us.ixbebex.util.journey.activity._JourneyActivity;

/**
 * This Fragment holds a JourneyFragment. It is the parent fragment of the JourneyFragment.
 */
public class JourneyParentFragment extends Fragment implements _JourneyActivity
{
    /**
     * Lazily filled by getInstance; it is a separate object from any fragment made by newInstance.
     */
    private static JourneyParentFragment _self;
    private static final String TAG = JourneyParentFragment.class.getSimpleName();
    /**
     * The same string is used both when adding the child in onCreateView and when looking it up in
     * getJourneyFragment, so the two must stay identical.
     */
    public static final String journeyFragmentTag = JourneyFragment.class.getName();
    //views
    private FrameLayout rootView;


    /**
     * The shared instance never gets arguments here, so it falls back to journey 0 with
     * storeSession false.
     */
    public static JourneyParentFragment getInstance() {
        if(_self == null) {
            _self = new JourneyParentFragment();
        }

        return _self;
    }

    public static JourneyParentFragment newInstance(Bundle args) {
        JourneyParentFragment frag = new JourneyParentFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Used to pass specific parameters to the journey
     *
     * @param journeyId - (REQUIRED) The id of the Journey to be displayed
     *
     * @return the arguments bundle with all the extras as set by the caller.
     */
    public static Bundle setupArguments(int journeyId, boolean storeSession) {
        Bundle arg = new Bundle();
        arg.putInt(JourneyFragment.Extras.journeyId.name(), journeyId);
        arg.putBoolean(JourneyFragment.Extras.storeSession.name(), storeSession);
        // passedInValue and resultAction are put with null values, so their keys exist in the
        // bundle but read back as null.
        arg.putString(JourneyFragment.Extras.passedInValue.name(), null);
        arg.putString(JourneyFragment.Extras.resultAction.name(), null);

        return arg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.journey_parent_fragment, container, false);
        rootView = (FrameLayout) view;
        // The child is added only on first creation; after a state restore the fragment manager
        // recreates the saved JourneyFragment itself, and adding it again would give two fragments
        // under one tag.
        if(savedInstanceState == null)
        {
            // Arguments from setupArguments choose the journey; without them it is journey 0.
            Bundle args = getArguments();
            JourneyFragment journeyFragment = args == null ? JourneyFragment.newInstance(0,false)
                    : JourneyFragment.newInstance(args.getInt(JourneyFragment.Extras.journeyId.name()), args.getBoolean(JourneyFragment.Extras.storeSession.name()));
            // The child goes into the same fragment manager as this fragment, not the child
            // manager, so the lookup in getJourneyFragment must use getFragmentManager too.
            getFragmentManager().beginTransaction()
                    .add(R.id.container, journeyFragment, journeyFragmentTag).commit();
        }

        return view;
    }

    /**
     * Null until onCreateView has run.
     */
    public FrameLayout getSnackBarParent() {
        return rootView;
    }

    /**
     * used to forward activity results to fragment
     */
    public static interface ActivityResultHandler {

        public void onActivityResult(int requestCode, int resultCode, Intent data);

    }



    public interface RequestPermissionsResultHandler
    {
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    protected enum Arguments   {
        className, tag, args
    }

    @Override
    public JourneyFragment getJourneyFragment()
    {
        // commit is asynchronous, so this returns null until the transaction has run, and also
        // when no fragment carries the tag.
        return (JourneyFragment)getFragmentManager().findFragmentByTag(journeyFragmentTag);
    }
}

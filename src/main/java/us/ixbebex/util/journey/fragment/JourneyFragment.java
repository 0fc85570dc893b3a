/*
 * Runs a multi-page questionnaire (a journey) in a view pager, loading its definition
 * asynchronously and recording answers into a Session that holds one PathItem per saved pager
 * position. The static factories pack the journey id, an optional saved session and result
 * settings into the argument Bundle, and onCreateView unpacks them before starting the load. The
 * load callback builds the container store, one tab per visible section and the pager's page list,
 * then restores the saved session or starts a new one. Page fragments call onSelected and
 * onDeselected, which validate the previous page, save answers and refresh tabs, progress and
 * navigation. Widget actions go through performAction, and mSession, mFragmentAdapter and
 * mContainerStore are set only inside the load callback, so most other methods depend on it having
 * run.
 */
package us.ixbebex.util.journey.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.ixbebex.util.AlertUtil;
import us.ixbebex.util.CalendarUtil;
import us.ixbebex.util.PermissionUtil;
import us.ixbebex.util.VersionUtil;
import us.ixbebex.util.ViewUtil;
import us.ixbebex.util._JsonUtil;
import us.ixbebex.util.journey.JourneyConfig;
import us.ixbebex.util.journey.R;
import us.ixbebex.util.journey.activity.JourneyActivity;
import us.ixbebex.util.journey.adapter.JourneyFragmentPagerAdapter;
import us.ixbebex.util.journey.adapter.JourneyProgressAdapter;
import us.ixbebex.util.journey.model.answer.PathItem;
import us.ixbebex.util.journey.model.answer.Session;
import us.ixbebex.util.journey.model.journey.Base;
import us.ixbebex.util.journey.model.journey.Container;
import us.ixbebex.util.journey.model.journey.Journey;
import us.ixbebex.util.journey.model.journey.JourneyAppProperties;
import us.ixbebex.util.journey.model.journey.Section;
import us.ixbebex.util.journey.model.journey.enums.JourneyUndoType;
import us.ixbebex.util.journey.store.ContainerStore;
import us.ixbebex.util.journey.util.JourneyGsonUtil;
import us.ixbebex.util.journey.util.SessionUtil;
import us.ixbebex.util.journey.util.WidgetUtil;
import us.ixbebex.util.view.LockingViewPager;
import us.ixbebex.util.view.decoration.PaddingItemDecoration;
import us.ixbebex.util.view.util.ViewPagerOnFragmentChangeListener;
import us.ixbebex.util.widget.model.WidgetModel;
import us.ixbebex.util.widget.model.properties.ChoiceProperties;
import us.ixbebex.util.widget.model.properties.ConditionalWidgetProperties;
import us.ixbebex.util.widget.model.properties.EditTextProperties;
import us.ixbebex.util.widget.model.properties._InputWidgetPropertiesModel;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;
import us.ixbebex.util.widget.model.properties.behavior._ActionProperties;
import us.ixbebex.util.widget.widget.DateTimePickerWidget;
import us.ixbebex.util.widget.widget.VideoPlayerWidget;
import us.ixbebex.util.widget.widget._Widget;
import us.ixbebex.util.widget.widget.behavior._InputWidget;
import us.ixbebex.util.widget.widget.behavior._SelectableInputWidget;

public class JourneyFragment extends Fragment {

    private final String TAG = JourneyFragment.class.getSimpleName();

    /**
     * Request code for a nested journey started by performAction; onActivityResult matches on it
     * together with RESULT_OK.
     */
    private static final int REQUEST_JOURNEY = 1;

    /**
     * Locked in the load callback whenever the journey uses its own back and next navigation.
     */
    private LockingViewPager vViewPager;
    private View vNavigation;
    private RecyclerView vProgress;
    private LinearLayoutManager mProgressLayoutManager;
    private TextView vBack;
    private TextView vNext;
    private ViewGroup vTabsContainer;
    private TabLayout vTabs;
    private View vTabsCover;
    /**
     * Tab text colors captured before any change, so updateTabs can restore them after it flattens
     * both states to the default color.
     */
    private ColorStateList mTabTextColors;
    /**
     * Two density-independent pixels converted to pixels, for example 6 px at density 3.0;
     * updateTabs switches the indicator between this height and 0.
     */
    private int mTabIndicatorHeight;
    private JourneyFragmentPagerAdapter mFragmentAdapter;
    private JourneyProgressAdapter mProgressAdapter;
    private ViewGroup vRootView;

    /**
     * Answers for the journey; the PathItem at index i belongs to the pager page at position i,
     * and the list grows only as pages are saved.
     */
    private Session mSession;
    /**
     * True when the storeSession argument is absent or true; save() then persists the session
     * through SessionUtil after every page.
     */
    private boolean mStoreSession;
    /**
     * When this is all, every page stays editable; otherwise isWidgetsEnabled allows only the last
     * two pager positions.
     */
    private JourneyUndoType mUndoType;
    /**
     * Date parsed from a setDateTime action value, kept here so setDateAction can read it once the
     * calendar permission step finishes.
     */
    private Date mDateAction;

    /**
     * True when no container or widget action mentions "container"; linear journeys load every
     * container at once, others grow the page list as choices are made.
     */
    private boolean mIsLinear;

    /**
     * Keys of the argument Bundle, always stored and read through name(), so renaming a constant
     * changes the key.
     */
    public enum Extras {
        journeyId,
        session,
        storeSession,
        passedInValue,
        resultAction,
        toolbarLayoutResId,
        toolbarTextViewId,
        titleFontAssetPath,
        subFontAssetPath,
        formType,
    }

    /**
     * Keys of the result Intent built in submitJourney and of the per-item bundles built by the
     * submit action; a caller reading the result relies on these names.
     */
    public enum Result {
        resultAction,
        resultValue,
        pathItems,;

        public enum PathItem {
            date,
            answers;
        }
    }

    /**
     * When true the pager is locked and updateNavigation may show back and next buttons.
     */
    private boolean mUseNavigation;
    private String mBackPressLocation;

    /**
     * Sections whose show flag is set, in journey order; an index here equals the index of the
     * matching tab, which updateTabs relies on.
     */
    private List<Section> mVisibleSections;
    /**
     * Same visible sections keyed by id, so updateTabs can find a container's section without
     * scanning the list.
     */
    private LinkedHashMap<Long, Section> mVisibleSectionsMap;
    private ContainerStore mContainerStore;
    /**
     * Widget models from every container keyed by meta key; when two models share a key, the one
     * met later in container order replaces the earlier.
     */
    Map<String, WidgetModel> mModelsByMetaKey;

    protected ViewGroup vCustomToolbarContainer;
    protected TextView vCustomToolbarTextView;
    /**
     * Set only when a custom toolbar hid a showing action bar, so onDestroyView restores just the
     * bar this fragment hid.
     */
    private boolean mToolbarWasHidden;

    // UI Utilities
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Does nothing on the first page, so the position never goes below zero.
            if (vViewPager.getCurrentItem() > 0) {
                vViewPager.setCurrentItem(vViewPager.getCurrentItem() - 1);
            }
        }
    };

    private View.OnClickListener mNextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No upper bound is checked here; updateNavigation attaches this listener only when
            // the current index is not the last container index.
            vViewPager.setCurrentItem(vViewPager.getCurrentItem() + 1);
        }
    };

    /**
     * The session is serialized with the journey Gson; storeSession is left out, which
     * onCreateView treats as storing enabled.
     */
    public static Bundle newArguments(int journeyId, Session session) {
        Bundle arguments = new Bundle();
        arguments.putInt(Extras.journeyId.name(), journeyId);
        arguments.putString(Extras.session.name(), JourneyGsonUtil.getGson().toJson(session));
        return arguments;
    }

    public static JourneyFragment newInstance(Integer journeyId, Session session) {
        JourneyFragment fragment = new JourneyFragment();
        fragment.setArguments(newArguments(journeyId, session));
        return fragment;
    }

    /**
     * No session is packed, so onCreateView starts a fresh session once the journey loads.
     */
    public static Bundle newArguments(Integer journeyId, boolean storeSession, String passedInValue, String resultAction) {
        Bundle arguments = new Bundle();
        arguments.putInt(Extras.journeyId.name(), journeyId);
        arguments.putBoolean(Extras.storeSession.name(), storeSession);
        arguments.putString(Extras.passedInValue.name(), passedInValue);
        arguments.putString(Extras.resultAction.name(), resultAction);
        return arguments;
    }


    /**
     * Same keys as the four-argument newArguments, plus the formType string.
     */
    public static Bundle newArgumentsWithFormType(Integer journeyId, boolean storeSession, String passedInValue, String resultAction, String formType) {
        Bundle arguments = new Bundle();
        arguments.putInt(Extras.journeyId.name(), journeyId);
        arguments.putBoolean(Extras.storeSession.name(), storeSession);
        arguments.putString(Extras.passedInValue.name(), passedInValue);
        arguments.putString(Extras.resultAction.name(), resultAction);
        arguments.putString(Extras.formType.name(), formType);
        return arguments;
    }

    /**
     * Combines the explicit storeSession flag with a saved session; the session is only resumed if
     * its version equals the loaded journey's version.
     */
    public static Bundle newArguments(Integer journeyId, boolean storeSession, String passedInValue, String resultAction, Session session) {
        Bundle arguments = new Bundle();
        arguments.putInt(Extras.journeyId.name(), journeyId);
        arguments.putBoolean(Extras.storeSession.name(), storeSession);
        arguments.putString(Extras.passedInValue.name(), passedInValue);
        arguments.putString(Extras.resultAction.name(), resultAction);
        arguments.putString(Extras.session.name(), JourneyGsonUtil.getGson().toJson(session));
        return arguments;
    }

    /**
     * Saved session plus passed-in value and result action; storeSession is omitted and so
     * defaults to enabled.
     */
    public static Bundle newArguments(Integer journeyId, Session session, String passedInValue, String resultAction) {
        Bundle arguments = new Bundle();
        arguments.putInt(Extras.journeyId.name(), journeyId);
        arguments.putString(Extras.session.name(), JourneyGsonUtil.getGson().toJson(session));
        arguments.putString(Extras.passedInValue.name(), passedInValue);
        arguments.putString(Extras.resultAction.name(), resultAction);
        return arguments;
    }

    /**
     * Passes null for the passed-in value and result action, so no PASSED_IN_VALUE meta key is
     * added and submitJourney returns a null result action.
     */
    public static JourneyFragment newInstance(Integer journeyId, boolean storeSession) {
        JourneyFragment fragment = new JourneyFragment();
        fragment.setArguments(newArguments(journeyId, storeSession, null, null));
        return fragment;
    }

    /**
     * Writes into a Bundle the caller already owns, normally one from newArguments; onCreateView
     * uses the custom toolbar only when both ids are non-zero.
     */
    public static void setCustomAppearance(@LayoutRes int toolbarLayoutResId, @IdRes int toolbarTextViewId, String titleFontAssetPath, String subFontAssetPath, Bundle bundle) {
        bundle.putInt(Extras.toolbarLayoutResId.name(), toolbarLayoutResId);
        bundle.putInt(Extras.toolbarTextViewId.name(), toolbarTextViewId);
        bundle.putString(Extras.titleFontAssetPath.name(), titleFontAssetPath);
        bundle.putString(Extras.subFontAssetPath.name(), subFontAssetPath);
    }

    /**
     * Shows the action bar again only if onCreateView hid it, then clears the flag so a later view
     * starts from a clean state.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mToolbarWasHidden) {
            if (getActivity() instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.show();
                }
            } else {
                android.app.ActionBar actionBar = getActivity().getActionBar();
                if (actionBar != null) {
                    actionBar.show();
                }
            }
        }
        mToolbarWasHidden = false;
    }

    /**
     * Binds views and styles them with the accent color, reads the arguments, optionally installs
     * a custom toolbar, then asks the journey JSON utility for the UI definition; all
     * journey-dependent setup happens inside the callback, while the view is returned immediately.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_journey, container, false);
        v.setBackgroundResource(ViewUtil.getResourceId(android.R.attr.windowBackground, getContext()));

        vRootView = (ViewGroup) v.findViewById(R.id.root_view);
        vCustomToolbarContainer = (ViewGroup) v.findViewById(R.id.journey_custom_toolbar_container);
        vViewPager = (LockingViewPager) v.findViewById(R.id.journey_viewpager);
        vTabsContainer = (ViewGroup) v.findViewById(R.id.journey_tabs_container);
        vTabs = (TabLayout) v.findViewById(R.id.journey_tabs);
        vTabsCover = v.findViewById(R.id.journey_tabs_cover);
        vNavigation = v.findViewById(R.id.journey_navigation);
        vProgress = (RecyclerView) v.findViewById(R.id.journey_progress);
        vBack = (TextView) v.findViewById(R.id.journey_back);
        vNext = (TextView) v.findViewById(R.id.journey_next);

        int accentColor = ContextCompat.getColor(getContext(), ViewUtil.getResourceId(R.attr.colorAccent, getContext()));
        // The pager keeps up to ten pages on each side of the current one alive, so nearby page
        // fragments survive paging.
        vViewPager.setOffscreenPageLimit(10);

        mProgressAdapter = new JourneyProgressAdapter(accentColor);
        vProgress.setAdapter(mProgressAdapter);
        // Horizontal scrolling is refused so user drags cannot move the progress strip;
        // updateProgress positions it itself.
        mProgressLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        vProgress.setLayoutManager(mProgressLayoutManager);
        // Spacing of 5 dp converted to pixels, for example 15 px at density 3.0.
        vProgress.addItemDecoration(new PaddingItemDecoration((int) (5 * getResources().getDisplayMetrics().density), 0));

        mTabIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        mTabTextColors = vTabs.getTabTextColors();

        ViewUtil.tintCompoundDrawables(vBack, accentColor);
        vBack.setTextColor(accentColor);
        ViewUtil.tintCompoundDrawables(vNext, accentColor);
        vNext.setTextColor(accentColor);
        // Setting a null listener still marks the cover clickable, so touches on it are consumed
        // instead of reaching views beneath.
        vTabsCover.setOnClickListener(null);
        // Gson returns null for a null JSON string, so without a session argument savedSession is
        // null and a new session is built later.
        final Session savedSession = JourneyGsonUtil.getGson().fromJson(getArguments().getString(Extras.session.name(), null), Session.class);
        mStoreSession = !getArguments().containsKey(Extras.storeSession.name()) || getArguments().getBoolean(Extras.storeSession.name());
        final String passedInValue = getArguments().getString(Extras.passedInValue.name());
        final int journeyId = getArguments().getInt(Extras.journeyId.name());

        int toolbarLayoutResId = getArguments().getInt(Extras.toolbarLayoutResId.name());
        int toolbarTextViewId = getArguments().getInt(Extras.toolbarTextViewId.name());
        String titleFontAssetPath = getArguments().getString(Extras.titleFontAssetPath.name());
        String subFontAssetPath = getArguments().getString(Extras.subFontAssetPath.name());

        vCustomToolbarTextView = null;
        // The custom toolbar needs both a layout and a text view id; the title font applies to its
        // text view and the sub font to the section tabs.
        if (toolbarLayoutResId != 0 && toolbarTextViewId != 0) {
            Toolbar customToolbar = (Toolbar) inflater.inflate(toolbarLayoutResId, vCustomToolbarContainer, false);
            vCustomToolbarTextView = (TextView) customToolbar.findViewById(toolbarTextViewId);
            vCustomToolbarContainer.addView(customToolbar);

            if (titleFontAssetPath != null) {
                ViewUtil.setFontForView(vCustomToolbarTextView, titleFontAssetPath);
            }
            if (subFontAssetPath != null) {
                ViewUtil.setFontForView(vTabs, subFontAssetPath);
            }

            // The host's action bar is hidden only if it was showing, and the flag lets
            // onDestroyView undo exactly that.
            if (getActivity() instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null && actionBar.isShowing()) {
                    actionBar.hide();
                    mToolbarWasHidden = true;
                }
            } else {
                android.app.ActionBar actionBar = getActivity().getActionBar();
                if (actionBar != null && actionBar.isShowing()) {
                    actionBar.hide();
                    mToolbarWasHidden = true;
                }
            }
        }

        // A loading dialog is passed along with the root view; every field below is filled only
        // once onSuccess receives the parsed Base.
        JourneyConfig.getInstance().getJourneyJsonUtil().getJsonUi(vRootView, AlertUtil.showLoadingDialog(getActivity()), true, new _JsonUtil.JsonUiCallback<Base>() {
            @Override
            public void onSuccess(Base result) {
                mVisibleSections = new ArrayList<>();
                mVisibleSectionsMap = new LinkedHashMap<>();
                // If the id is not in the loaded journeys, nothing further is set up and the
                // adapter, store and session stay null.
                Journey journey = result.getJourneysMap().get(journeyId);
                if (journey != null) {
                    mContainerStore = new ContainerStore(journey.getContainers());

                    mModelsByMetaKey = new HashMap<>();
                    for (Container container : mContainerStore.getAllContainers()) {
                        for (WidgetModel widgetModel : container.getWidgetModels()) {
                            JourneyAppProperties journeyAppProperties = widgetModel.getAppProperties(JourneyAppProperties.class);
                            if (journeyAppProperties != null) {
                                mModelsByMetaKey.put(journeyAppProperties.getMetaKey(), widgetModel);
                            }
                        }
                    }

                    // The adapter builds page fragments from container ids looked up in the store;
                    // the change listener routes selection changes to those fragments.
                    mFragmentAdapter = new JourneyFragmentPagerAdapter(getChildFragmentManager(), mContainerStore);
                    vViewPager.setAdapter(mFragmentAdapter);
                    vViewPager.addOnPageChangeListener(new ViewPagerOnFragmentChangeListener(mFragmentAdapter));
                    // The caption goes to the custom toolbar when present, else to the support
                    // action bar, else to the framework action bar.
                    if (journey.getCaption() != null) {
                        if (vCustomToolbarTextView != null) {
                            vCustomToolbarTextView.setText(journey.getCaption());
                        } else if (getActivity() instanceof AppCompatActivity) {
                            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
                            if (appCompatActivity.getSupportActionBar() != null) {
                                appCompatActivity.getSupportActionBar().setTitle(journey.getCaption());
                            }
                        } else if (getActivity().getActionBar() != null) {
                            getActivity().getActionBar().setTitle(journey.getCaption());
                        }
                    }

                    if (journey.getSections() != null) {
                        for (Section section : journey.getSections()) {
                            // Only sections with show set get a tab, and list, map and tabs are
                            // filled in the same order so indexes line up.
                            if (section.getShow()) {
                                mVisibleSections.add(section);
                                mVisibleSectionsMap.put(section.getId(), section);
                                vTabs.addTab(vTabs.newTab().setText(section.getCaption()));
                            }
                        }
                    }

                    // Hides the tab strip entirely when no section is visible.
                    vTabsContainer.setVisibility(mVisibleSections.size() == 0 ? View.GONE : View.VISIBLE);

                    // Enum.valueOf throws IllegalArgumentException if the journey's undo type
                    // string matches no JourneyUndoType constant.
                    mUndoType = JourneyUndoType.valueOf(journey.getUndoType());
                    mBackPressLocation = journey.getBackPressLocation();
                    boolean showNavigation = journey.getShowNavigation();
                    mUseNavigation = journey.getUseNavigation();
                    mIsLinear = isLinear(journey);
                    mStoreSession = !getArguments().containsKey(Extras.storeSession.name()) || getArguments().getBoolean(Extras.storeSession.name());


                    vViewPager.setLocked(mUseNavigation);
                    vNavigation.setVisibility(showNavigation ? View.VISIBLE : View.GONE);
                    if (showNavigation) {
                        // While the soft keyboard is shown the navigation bar is hidden, and it
                        // reappears when the keyboard hides.
                        ViewUtil.addOnKeyboardShowHideListener(v, new Runnable() {
                            @Override
                            public void run() {
                                vNavigation.setVisibility(View.GONE);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                vNavigation.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    mSession = null;
                    // A saved session is resumed only when its version equals the journey's;
                    // refreshSession rebuilds pages from its path items, and the posted jump runs
                    // after this callback returns, landing on the page before the last, e.g. pages
                    // A, B, null give count 3 and position 1.
                    if (savedSession != null && TextUtils.equals(savedSession.getVersion(), journey.getVersion())) {
                        mSession = savedSession;
                        refreshSession();
                        vViewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                vViewPager.setCurrentItem(mFragmentAdapter.getCount() - 2);
                            }
                        });
                    }
                    // A fresh session is stamped with now and the journey version; linear journeys
                    // list every container, others start with the first container followed by a
                    // null placeholder page that marks the end of the explored path.
                    if (mSession == null) {
                        mSession = new Session(new Date(), journey.getVersion());
                        List<Container> containers = journey.getContainers();
                        if (containers.size() > 0) {
                            List<String> containerIds = new ArrayList<>();
                            if (mIsLinear) {
                                for (Container container : containers) {
                                    containerIds.add(container.getId());
                                }
                            } else {
                                containerIds.add(containers.get(0).getId());
                                containerIds.add(null);
                            }
                            mFragmentAdapter.initialize(containerIds);
                            mFragmentAdapter.notifyDataSetChanged();
                        }
                    }

                    // The caller's value is exposed to the journey under the PASSED_IN_VALUE meta
                    // key.
                    if (passedInValue != null) {
                        mSession.getAdditionalMetaKeys().put("PASSED_IN_VALUE", passedInValue);
                    }

                }
            }
        });
        return v;
    }

    /**
     * For branching journeys the page list is rebuilt from scratch, one page per path item plus
     * the trailing null placeholder; linear journeys keep their fixed list, and both then rebuild
     * existing pages.
     */
    public void refreshSession() {
        if (!mIsLinear) {
            mFragmentAdapter.removeContainersAfter(-1);
            for (PathItem pathItem : mSession.getPathItems()) {
                mFragmentAdapter.addContainer(pathItem.getContainerId());
            }
            mFragmentAdapter.addContainer(null);
            mFragmentAdapter.notifyDataSetChanged();
        }
        rebuild();
    }

    /**
     * Only page fragments that already exist are rebound to their container and index and rebuilt;
     * the current page is then told it is selected if it is attached to an activity.
     */
    private void rebuild() {
        for (int fragmentIndex = 0; fragmentIndex < mFragmentAdapter.getCount(); fragmentIndex++) {
            _NodeFragment fragment = mFragmentAdapter.getItemIfAlreadyExists(fragmentIndex);
            if (fragment != null) {
                Container container = mContainerStore.getContainer(mFragmentAdapter.getContainerIdAt(fragmentIndex));
                fragment.updateWith(container, fragmentIndex);
                fragment.rebuild();
            }
        }
        if (getCurrentNode().getActivity() != null) {
            getCurrentNode().onViewPagerFragmentSelected();
        }
    }

    /**
     * After a nested journey returns OK, pages are rebuilt and any result action it sent back runs
     * with its result value against the current page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_JOURNEY && resultCode == Activity.RESULT_OK) {
            rebuild();

            if (!TextUtils.isEmpty(data.getStringExtra(Result.resultAction.name()))) {
                String resultAction = data.getStringExtra(Result.resultAction.name());
                String resultValue = data.getStringExtra(Result.resultValue.name());
                performAction(resultAction, resultValue, null, getCurrentNode());
            }
        }
    }

    /**
     * Request code for the calendar write permission needed by the setDateTime action.
     */
    private final static int REQUEST_PERMISSION_SET_DATE_ACTION = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_SET_DATE_ACTION) {
            // PermissionUtil receives the results together with setDateAction, the work tied to
            // this permission request.
            PermissionUtil.onRequestPermissionsResult(permissions, grantResults, setDateAction, null);
        }
    }

    /**
     * Validates the page before the pager's current position and, if it is incomplete, scrolls
     * back and shows a warning when asked.
     */
    public boolean scrollBackIfPreviousPageIsIncomplete(boolean showWarning) {
        return scrollBackIfPreviousPageIsIncomplete(vViewPager.getCurrentItem(), showWarning);
    }

    /**
     * Returns true when the page before currentPosition fails validation and a scroll back was
     * posted. It fails when no path item exists for it, or when a required input is empty, "0" or
     * "-1", or an email or phone field does not match its pattern; the prompt of the last failing
     * widget becomes the toast text.
     */
    private boolean scrollBackIfPreviousPageIsIncomplete(int currentPosition, boolean showWarning) {
        boolean isPreviousFragmentGood = true;
        String alertMessage = null;
        if (currentPosition > 0) {
            int previousFragmentPosition = currentPosition - 1;
            _NodeFragment previousFragment = (_NodeFragment) mFragmentAdapter.getItem(previousFragmentPosition);
            // A path item count no larger than the previous index means that page was never saved,
            // e.g. position 3 checks index 2 but only items 0 and 1 exist.
            if (mSession.getPathItems().size() <= previousFragmentPosition) {
                isPreviousFragmentGood = false;
            } else {
                Map<String, String> previousPageAnswers = mSession.getPathItems().get(previousFragmentPosition).getAnswers();

                //do validations here
                if ((previousFragment.getInputWidgets() == null))
                    previousFragment.rebuild();
                // The previous page's widgets are rebuilt first if it has none yet, so its inputs
                // can be inspected.
                for (_InputWidget<JourneyAppProperties, ?, ?, ?> input : previousFragment.getInputWidgets()) {

                    if (input.getWidgetProperties() instanceof ConditionalWidgetProperties) {
                        Log.d(TAG, "test");
                        ConditionalWidgetProperties.WidgetOne widgetOne = ((ConditionalWidgetProperties) input.getWidgetProperties()).getWidgetOne();
                        String conditionOneMetaKey = widgetOne.getMetaKey();
                        ConditionalWidgetProperties.WidgetTwo widgetTwo = ((ConditionalWidgetProperties) input.getWidgetProperties()).getWidgetTwo();
                        String conditionTwoMetaKey = widgetTwo.getMetaKey();
                        // For a conditional widget the value is a map keyed by the two meta keys;
                        // a missing first answer fails, and a first answer of "1" also requires a
                        // non-empty second answer.
                        if (widgetOne.getRequired()) {
                            HashMap<String, String> map = (HashMap<String, String>) input.getValue();
                            String conditionOne = map.get(conditionOneMetaKey);

                            String conditionTwo = map.get(conditionTwoMetaKey);
                            if (conditionOne == null) {
                                isPreviousFragmentGood = false;
                            } else if (conditionOne.equals("1")) {
                                if (conditionTwo == null || conditionTwo.isEmpty()) {
                                    isPreviousFragmentGood = false;

                                }
                            }
                        }
                    }

                    if (input.getWidgetProperties() instanceof _InputWidgetPropertiesModel) {
                        if (((_InputWidgetPropertiesModel) input.getWidgetProperties()).isRequired()) {
                            if (input.getWidgetProperties() instanceof EditTextProperties) {
                                // Required text fields fail on a null or empty answer, while other
                                // required inputs also fail on "0" or "-1", the values treated
                                // here as no choice.
                                if (previousPageAnswers == null || (input.getAppProperties() != null && TextUtils.isEmpty(previousPageAnswers.get(input.getAppProperties().getMetaKey())))) {
                                    isPreviousFragmentGood = false;
                                    alertMessage = ((_InputWidgetPropertiesModel) input.getWidgetProperties()).getRequiredPrompt();
                                }
                            } else if (previousPageAnswers == null || (input.getAppProperties() != null && (previousPageAnswers.get(input.getAppProperties().getMetaKey()) == null || previousPageAnswers.get(input.getAppProperties().getMetaKey()).equals("0") || previousPageAnswers.get(input.getAppProperties().getMetaKey()).equals("-1")))) {
                                // Besides missing answers, answers of "0" or "-1" count as no
                                // selection for required non-text inputs.
                                isPreviousFragmentGood = false;
                                alertMessage = ((_InputWidgetPropertiesModel) input.getWidgetProperties()).getRequiredPrompt();
                            }
                        }
                        // Format checks need stored answers and app properties; without them
                        // continue moves on to the next widget.
                        if (((_InputWidgetPropertiesModel) input.getWidgetProperties()).getFieldType() != null && !((_InputWidgetPropertiesModel) input.getWidgetProperties()).getFieldType().isEmpty()) {
                            Log.d("test-11", "inside field patter check for fieldType : " + ((_InputWidgetPropertiesModel) input.getWidgetProperties()).getFieldType());
                            if (previousPageAnswers == null || input.getAppProperties() == null) {
                                continue;
                            }
                            String fieldAnswer = previousPageAnswers.get(input.getAppProperties().getMetaKey());

                            if (((_InputWidgetPropertiesModel) input.getWidgetProperties()).getFieldType().equals("email")) {
                                Log.d("test-11", "inside email check");
                                // Empty answers pass the format check, so an optional email may
                                // stay blank while a filled one must match Patterns.EMAIL_ADDRESS.
                                if (!TextUtils.isEmpty(fieldAnswer) && !Patterns.EMAIL_ADDRESS.matcher(fieldAnswer).matches()) {
                                    Log.d("test-11", "invalid email");
                                    isPreviousFragmentGood = false;
                                    alertMessage = ((_InputWidgetPropertiesModel) input.getWidgetProperties()).getFieldTypePrompt();
                                }
                            }

                            if (((_InputWidgetPropertiesModel) input.getWidgetProperties()).getFieldType().equals("phone")) {
                                Log.d("test-11", "inside phone check");
                                // An optional leading plus followed by 10 to 13 digits, so
                                // "+12345678901" passes and "12345" or "123-456-7890" fails.
                                String regexStr = "^[+]?[0-9]{10,13}$";
                                if (!TextUtils.isEmpty(fieldAnswer) && !fieldAnswer.matches(regexStr)) {
                                    Log.d("test-11", "invalid phone");
                                    isPreviousFragmentGood = false;
                                    alertMessage = ((_InputWidgetPropertiesModel) input.getWidgetProperties()).getFieldTypePrompt();
                                }
                            }
                        }


                    }
                }
            }

        }

        // The scroll back is posted; the toast uses the failing widget's prompt when one was set,
        // otherwise the generic required-fields message.
        if (!isPreviousFragmentGood) {
            scrollBack(currentPosition);
            if (showWarning) {
                if (alertMessage == null)
                    AlertUtil.showToast(getString(R.string.warning_fill_in_all_required_fields), getActivity());
                else
                    AlertUtil.showToast(alertMessage, getActivity());
            }
        }

        return !isPreviousFragmentGood;
    }

    /**
     * Posted to the pager so the page change runs after the current selection callback has
     * returned.
     */
    private void scrollBack(final int currentPosition) {
        vViewPager.post(new Runnable() {
            @Override
            public void run() {
                vViewPager.setCurrentItem(currentPosition - 1);
            }
        });
    }

    /**
     * Reads the adapter item at the pager's current position, so it needs the adapter set by the
     * load callback.
     */
    public _NodeFragment getCurrentNode() {
        return (_NodeFragment) mFragmentAdapter.getItem(vViewPager.getCurrentItem());
    }

    public ContainerStore getContainerStore() {
        return mContainerStore;
    }

    public Map<String, WidgetModel> getModelsByMetaKey() {
        return mModelsByMetaKey;
    }

    public Session getSession() {
        return mSession;
    }

    /**
     * Placeholder pages have a null container id and no answers, so they are never saved.
     */
    public void onDeselected(_NodeFragment nodeFragment) {
        if (nodeFragment.getContainerId() != null) {
            save(nodeFragment);
        }
    }

    /**
     * After the previous page passes validation, landing on the null placeholder bounces back one
     * page; a real page refreshes its enabled state, the indicators and its conditional
     * containers.
     */
    public void onSelected(_NodeFragment fragment) {
        int currentIndex = mFragmentAdapter.getNodePosition(fragment);
        if (!scrollBackIfPreviousPageIsIncomplete(currentIndex, true)) {
            String currentId = mFragmentAdapter.getContainerIdAt(currentIndex);
            if (currentId == null) {
                scrollBack(currentIndex);
            } else {
                fragment.updateWidgetsEnabled();
                updateIndicators(currentIndex);
                fragment.updateConditionalContainers();
            }
        }
    }

    /**
     * Saves only editable pages: reuses or appends the PathItem for the page's position, stores
     * answers and time, and if a choice that steers navigation changed, drops answers from later
     * pages, refreshes existing later pages, then persists the session when storing is on.
     */
    public void save(_NodeFragment nodeFragment) {
        Log.d(TAG, "saving fragment data");
        if (!isWidgetsEnabled(nodeFragment))
            return;


        Map<String, String> newAnswers = nodeFragment.getAnswers();
        int currentIndex = mFragmentAdapter.getNodePosition(nodeFragment);
        PathItem pathItem;
        // The item is reused when the list already reaches this index, e.g. index 2 with 3 items;
        // otherwise a new item is appended to the end of the list.
        if (mSession.getPathItems().size() >= currentIndex + 1) {
            pathItem = mSession.getPathItems().get(currentIndex);
        } else {
            pathItem = new PathItem();
            pathItem.setContainerId(nodeFragment.getContainerId());
            mSession.getPathItems().add(pathItem);
        }

        boolean futureChoicesAffected = false;
        for (_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ?> widget : nodeFragment.getAllWidgets()) {
            // A navigation-affecting choice counts as changed on the page's first save, when the
            // item has no answers yet, or when its answer differs from the stored one.
            if (widget instanceof _SelectableInputWidget && ((_SelectableInputWidget) widget).getChoiceAffectsNavigation()) {
                if (pathItem.getAnswers() == null) {
                    futureChoicesAffected = true;
                } else {
                    String key = widget.getAppProperties().getMetaKey();
                    String previousAnswer = pathItem.getAnswers().get(key);
                    String nextAnswer = newAnswers.get(key);
                    if (!TextUtils.equals(previousAnswer, nextAnswer)) {
                        futureChoicesAffected = true;
                    }
                }
            }

            if (widget instanceof VideoPlayerWidget)
                Log.d(TAG, "saving video player duration : " + ((VideoPlayerWidget) widget).getCurrentPosition());
        }
        pathItem.setAnswers(newAnswers);
        pathItem.setDate(new Date());

        // Later path items are dropped because they were answered on a route the new choice may no
        // longer lead to.
        if (futureChoicesAffected) {
            clearPathItemsFrom(currentIndex + 1);

            for (int i = currentIndex + 1; i < mFragmentAdapter.getCount(); i++) {
                _NodeFragment futureFragment = mFragmentAdapter.getItemIfAlreadyExists(i);
                if (futureFragment != null) {
                    futureFragment.refresh();
                }
            }
        }
        if (mStoreSession) {
            SessionUtil.save(mSession, getContext());
        }
    }

    /**
     * Configured action handlers are tried in order until one returns true. Otherwise an action
     * with exactly two slash-separated parts opens journey/<id> as a nested journey or moves to
     * container/<id>, and a one-part action of next, setDateTime or submit is run; any other form
     * does nothing.
     */
    public void performAction(String action, String stringValue, String resultAction, _NodeFragment callingFragment) {
        if (action != null) {
            boolean handled = false;
            List<JourneyConfig.ActionHandler> actionHandlers = JourneyConfig.getInstance().getActionHandlers();
            for (int i = 0; !handled && i < actionHandlers.size(); i++) {
                JourneyConfig.ActionHandler actionHandler = actionHandlers.get(i);
                handled = actionHandler.handle(action, stringValue, callingFragment);
            }
            if (!handled) {
                String[] splitAction = TextUtils.split(action, "/");
                if (splitAction.length == 2) {
                    String actionPart0 = splitAction[0];
                    if (TextUtils.equals("journey", actionPart0)) {
                        String actionPart1 = splitAction[1];
                        // Integer.parseInt throws NumberFormatException if the id part is not a
                        // number; a JourneyActivity host's own class is reused for the nested
                        // journey.
                        Intent intent = JourneyActivity.newIntent(Integer.parseInt(actionPart1), false, getContext(), getActivity() instanceof JourneyActivity ? getJourneyActivity().getClass() : JourneyActivity.class, stringValue, resultAction);
                        startActivityForResult(intent, REQUEST_JOURNEY);
                    } else if (TextUtils.equals("container", actionPart0)) {
                        String actionPart1 = splitAction[1];
                        // A container already among the pages is simply shown; an id unknown to
                        // the store only produces a snackbar.
                        if (mFragmentAdapter.indexOf(actionPart1) != -1) {
                            vViewPager.setCurrentItem(mFragmentAdapter.indexOf(actionPart1));
                        } else {
                            if (mContainerStore.getContainer(actionPart1) == null) {
                                AlertUtil.showSnackBar(vRootView, getString(R.string.undefined_container_x, actionPart1));
                            } else {
                                // Branching replaces everything after the current page: with
                                // position 1 and items A, B, C, the items become A, B, the pages
                                // become A, B, target, null, and the pager moves to position 2.
                                int position = vViewPager.getCurrentItem();

                                while (mSession.getPathItems().size() > position + 1) {
                                    mSession.getPathItems().remove(position + 1);
                                }

                                mFragmentAdapter.removeContainersAfter(position);
                                mFragmentAdapter.addContainer(actionPart1);
                                mFragmentAdapter.addContainer(null);
                                mFragmentAdapter.notifyDataSetChanged();
                                vViewPager.setCurrentItem(position + 1);
                            }
                        }
                    }
                } else {
                    if (TextUtils.equals("next", action)) {
                        vViewPager.setCurrentItem(vViewPager.getCurrentItem() + 1);
                    } else if (TextUtils.equals("setDateTime", action)) {
                        // The value is parsed into a date now, and the calendar write permission
                        // is requested before setDateAction uses it.
                        mDateAction = DateTimePickerWidget.convertStringValue(stringValue);

                        PermissionUtil.doWithPermission(Manifest.permission.WRITE_CALENDAR, REQUEST_PERMISSION_SET_DATE_ACTION, null, getActivity(), this, setDateAction);
                    } else if (TextUtils.equals("submit", action)) {
                        // The calling page is saved first so its latest answers appear in the
                        // result.
                        save(callingFragment);

                        ArrayList<Bundle> sessionPathItemBundles = new ArrayList<>();
                        for (PathItem sessionPathItem : mSession.getPathItems()) {
                            // Each path item becomes a bundle of its answers, copied as strings by
                            // meta key, and its save time in milliseconds, in path order.
                            Bundle answersBundle = new Bundle();
                            // A path item cleared by a changed choice has no answers yet.
                            if (sessionPathItem.getAnswers() != null) {
                                for (String metaKey : sessionPathItem.getAnswers().keySet()) {
                                    answersBundle.putString(metaKey, sessionPathItem.getAnswers().get(metaKey));
                                }
                            }
                            Bundle pathItemBundle = new Bundle();
                            pathItemBundle.putBundle(Result.PathItem.answers.name(), answersBundle);
                            pathItemBundle.putLong(Result.PathItem.date.name(), sessionPathItem.getDate().getTime());
                            sessionPathItemBundles.add(pathItemBundle);
                        }
                        Bundle pathItemsArrayBundle = new Bundle();
                        // The list of per-item bundles is stored as one serializable extra under
                        // the pathItems key.
                        pathItemsArrayBundle.putSerializable(Result.pathItems.name(), sessionPathItemBundles);
                        submitJourney(pathItemsArrayBundle);
                    }
                }
            }
        }
    }

    /**
     * Casts the host, so it must only be called when the host is a JourneyActivity.
     */
    public JourneyActivity getJourneyActivity() {
        return (JourneyActivity) getActivity();
    }

    /**
     * Adds the resultAction argument so a parent journey's onActivityResult can perform it, then
     * returns RESULT_OK and finishes the host activity.
     */
    public void submitJourney(Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(Result.resultAction.name(), getArguments().getString(Extras.resultAction.name()));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Asks for an event name and adds a one-hour calendar event starting at mDateAction; an empty
     * name falls back to the application name.
     */
    private Runnable setDateAction = new Runnable() {
        @Override
        public void run() {
            final EditText editText = new EditText(getContext());
            editText.setHint(R.string.widget_datetime_set_calendar_description_hint);
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.widget_datetime_set_calendar_title))
                    .setView(editText)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            String name = editText.getText().toString();
                            if (TextUtils.isEmpty(name)) {
                                name = VersionUtil.getApplicationName(getContext());
                            }
                            // One hour is 1000 * 60 * 60 = 3,600,000 ms added to the start time.
                            Date endDate = new Date(mDateAction.getTime() + 1000 * 60 * 60);
                            CalendarUtil.addEvent(name, null, mDateAction, endDate, true, getContext());
                        }
                    }).create().show();
            // Layout params are read after show(), once the dialog has placed the field in its
            // frame and given it params to adjust.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editText.getLayoutParams();
            int lrMargin = (int) getResources().getDimension(R.dimen.triple_margin);
            int tMargin = (int) getResources().getDimension(R.dimen.double_margin);
            layoutParams.setMargins(lrMargin, tMargin, lrMargin, 0);
            editText.setLayoutParams(layoutParams);
        }
    };

    /**
     * Keeps the item at index but clears its answers and drops every later item, e.g. five items
     * and index 2 leave items 0 to 2 with item 2 empty.
     */
    private void clearPathItemsFrom(int index) {
        if (mSession.getPathItems().size() > index) {
            mSession.getPathItems().get(index).setAnswers(null);

            if (mSession.getPathItems().size() > index + 1) {
                mSession.setPathItems(mSession.getPathItems().subList(0, index + 1));
            }
        }
    }

    /**
     * With undo type all every page is editable; otherwise only the last two positions are, e.g. 4
     * pages allow positions 2 and 3, which in a branching journey are the newest page and the
     * placeholder.
     */
    public boolean isWidgetsEnabled(_NodeFragment nodeFragment) {
        int position = mFragmentAdapter.getNodePosition(nodeFragment);
        return mUndoType == JourneyUndoType.all || position >= mFragmentAdapter.getCount() - 2;
    }

    /**
     * Tabs, progress and navigation are all recomputed for the same page index.
     */
    private void updateIndicators(int currentIndex) {
        updateTabs(currentIndex);
        updateProgress(currentIndex);
        updateNavigation(currentIndex);
    }

    // UI Updates

    private void updateTabs(int currentIndex) {
        // Selects the tab of the page's section when that section is visible; otherwise the
        // indicator is hidden and both text states use the default color so no tab looks selected.
        boolean showSelectedTabIndicator = false;
        Container currentContainer = mContainerStore.getContainer(mFragmentAdapter.getContainerIdAt(currentIndex));
        if (currentContainer.getSectionId() != null) {
            Section currentSection = mVisibleSectionsMap.get(currentContainer.getSectionId());
            if (currentSection != null) {
                int sectionIndex = mVisibleSections.indexOf(currentSection);
                TabLayout.Tab selectedTab = vTabs.getTabAt(sectionIndex);
                if (selectedTab != null) {
                    selectedTab.select();
                    showSelectedTabIndicator = true;
                }
            }
        }
        if (showSelectedTabIndicator) {
            vTabs.setSelectedTabIndicatorHeight(mTabIndicatorHeight);
            vTabs.setTabTextColors(mTabTextColors);
        } else {
            vTabs.setSelectedTabIndicatorHeight(0);
            vTabs.setTabTextColors(mTabTextColors.getDefaultColor(), mTabTextColors.getDefaultColor());
        }
    }

    private void updateProgress(int currentIndex) {
        // Linear journeys count every container; branching ones count the pages minus the trailing
        // placeholder, e.g. pages A, B, null give 2.
        int itemCount = mIsLinear ? mContainerStore.getAllContainers().size() : mFragmentAdapter.getCount() - 1; // Don't count idle if non-linear
        mProgressAdapter.setItemCount(itemCount);
        mProgressAdapter.setCurrentItem(currentIndex);
        mProgressAdapter.notifyDataSetChanged();

        // The offset centers the current dot, e.g. a 1080 px strip and 60 px items give (1080 -
        // 60) / 2 = 510 px.
        mProgressLayoutManager.scrollToPositionWithOffset(vViewPager.getCurrentItem(), (vProgress.getMeasuredWidth() - mProgressAdapter.getImageViewWidth()) / 2);
    }

    private void updateNavigation(int currentIndex) {
        boolean showBack, showNext;
        // Back is hidden on the first page and next on the last container index; a null
        // per-container flag means show, and INVISIBLE keeps the bar's layout fixed.
        boolean isLast = currentIndex == mContainerStore.getAllContainers().size() - 1;
        Container currentContainer = mContainerStore.getContainer(mFragmentAdapter.getContainerIdAt(currentIndex));
        Boolean showBackObj = currentContainer.getShowBack();
        showBack = mUseNavigation && currentIndex != 0 && (showBackObj == null || showBackObj);
        Boolean showNextObj = currentContainer.getShowNext();
        showNext = mUseNavigation && !isLast && (showNextObj == null || showNextObj);
        vBack.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        vBack.setOnClickListener(showBack ? mBackListener : null);
        vNext.setVisibility(showNext ? View.VISIBLE : View.INVISIBLE);
        vNext.setOnClickListener(showNext ? mNextListener : null);
    }

    /**
     * A journey is linear only if every container is; the loop checks them all but the result is
     * the same as stopping at the first failure.
     */
    private static boolean isLinear(Journey journey) {
        boolean allAreLinear = true;
        for (Container container : journey.getContainers()) {
            if (!isLinear(container)) {
                allAreLinear = false;
            }
        }
        return allAreLinear;
    }

    /**
     * A container is linear when neither its own action nor any action of its widgets contains the
     * text "container".
     */
    private static boolean isLinear(Container container) {
        return (container.getAction() == null || !container.getAction().contains("container")) && isNextImplied(container);
    }

    /**
     * Checks default actions of action widgets and actions of every choice; any one containing
     * "container" makes the next page depend on user input.
     */
    private static boolean isNextImplied(Container container) {
        boolean isNextImpliedBool = true;

        for (WidgetModel widgetModel : container.getWidgetModels()) {
            _WidgetPropertiesModel widgetPropertiesModel = widgetModel.getWidgetProperties(WidgetUtil.getInstance());
            if (widgetPropertiesModel instanceof _ActionProperties) {
                _ActionProperties actionProperties = (_ActionProperties) widgetPropertiesModel;
                if (actionProperties.getDefaultAction() != null && actionProperties.getDefaultAction().contains("container")) {
                    isNextImpliedBool = false;
                }
            }
            if (widgetPropertiesModel instanceof ChoiceProperties) {
                ChoiceProperties choiceProperties = (ChoiceProperties) widgetPropertiesModel;
                if (choiceProperties.getChoices() != null) {
                    for (ChoiceProperties.Choice choice : choiceProperties.getChoices()) {
                        if (choice.getAction() != null && choice.getAction().contains("container")) {
                            isNextImpliedBool = false;
                        }
                    }
                }
            }
        }
        return isNextImpliedBool;
    }

    /**
     * Clears answers from index i on, moves the pager to i - 1 and rebuilds pages, e.g. i = 3
     * empties item 3, drops later items and shows page 2.
     */
    public void setIndex(int i) {
        clearPathItemsFrom(i);
        vViewPager.setCurrentItem(i - 1);
        refreshSession();
    }

    /**
     * Taken from the journey definition in the load callback; null until the journey has loaded.
     */
    public String getBackPressLocation() {
        return mBackPressLocation;
    }
}

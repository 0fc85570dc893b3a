/*
 * Fragment behind the dashboard screen. It inflates the layout, labels the standard menu buttons,
 * and sends clicks either to recording, the report journey, or the host's MenuGlobal.
 * onActivityCreated must run before clickHandler because it fetches menuGlobal from a Bystander
 * host and disables recording on devices without a camcorder profile. setupActionButtons and
 * brandingDelegate are left for subclasses to fill; here they do nothing or stay null.
 */
package us.ixbebex.bystanders.rule.ui.dashboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import us.ixbebex.bystanders.rule.Bystander;
import us.ixbebex.bystanders.rule.R;
import us.ixbebex.bystanders.rule.WarningPopup;
import us.ixbebex.bystanders.rule.common.MenuGlobal;
import us.ixbebex.bystanders.rule.enums.RequestEnum;
import us.ixbebex.bystanders.rule.ui.video.VideoAbstract;
import us.ixbebex.bystanders.shared.custom.CustomSettings;
import us.ixbebex.bystanders.shared.ui.BrandingDelegate;

/**
 * The DashboardBase base class implements the base functionality
 * for the dashboard
 */
public class DashboardBase extends Fragment {

    protected BrandingDelegate brandingDelegate;
    protected MenuGlobal menuGlobal;
    protected Handler mHandler = new Handler();


    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dashboard, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // menuGlobal stays null if the host is not a Bystander; clickHandler's fallback branch
        // depends on it.
        if (getActivity() instanceof Bystander) {
            menuGlobal = ((Bystander) getActivity()).getMenuGlobal();
        }
        setupMenuButtons();
        setupActionButtons();

        // The low-quality profile of the first back camera. A null result means the device has no
        // such camera, so recording and test recording are disabled and the user is told why.
        final CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
        final View record = getView().findViewById(R.id.menu_record);
        final View test = getView().findViewById(R.id.menu_test);

        if (camcorderProfile == null) {
            record.setEnabled(false);
            test.setEnabled(false);

            new AlertDialog.Builder(getActivity())
                .setTitle("Record Unavailable")
                .setMessage("This device does not support the record feature.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
        }

    }

    /**
     * Delegates to the branding delegate and returns null when none has been set.
     */
    public ViewGroup setupMainButton(final int btnId,
                    final String caption,
                    final int iconId,
                    final String tag) {
        if (brandingDelegate != null) {
            return brandingDelegate.setupMainButton(btnId, caption, iconId, tag);
        }

        return null;
    }


    /**
     * All four menu buttons get an empty tag and an icon.
     */
    protected void setupMenuButtons() {

        setupMenuButton(R.id.menu_rights,
                        getString(R.string.menu_rights),
                        "",
                        R.drawable.info_rights);
        setupMenuButton(R.id.menu_alerts,
                        getString(R.string.menu_alerts),
                        "",
                        R.drawable.info_alerts);
        setupMenuButton(R.id.menu_help,
                        getString(R.string.menu_help),
                        "",
                        R.drawable.info_help);
        setupMenuButton(R.id.menu_settings,
                        getString(R.string.menu_settings),
                        "",
                        R.drawable.info_settings);
    }

    /**
     * Empty hook, called right after setupMenuButtons in onActivityCreated.
     */
    protected void setupActionButtons() {

    }

    protected void setupMenuButton(int btnId, final String caption, final String tag) {
        // -1 is the sentinel meaning keep the layout's existing icon.
        setupMenuButton(btnId, caption, tag, -1);
    }

    protected void setupMenuButton(int btnId, final String caption, final String tag, int iconId) {
        // The button is looked up in the activity's whole view tree, not just this fragment's. A
        // missing id is skipped silently, but a found layout must contain caption and icon
        // children.
        final View layout = getActivity().findViewById(btnId);

        if(layout != null){
            TextView captionView = (TextView)layout.findViewById(R.id.caption);
            captionView.setText(caption);
            layout.setTag(tag);

            if(iconId != -1) {
                ImageView icon = (ImageView) layout.findViewById(R.id.icon);
                icon.setImageResource(iconId);
            }
        }
    }

    protected void setupWitness(final String tag) {


    }

    /**
     * Returns whether the click was handled. Logo, record, test and report clicks always count as
     * handled; any other id is passed to menuGlobal, which must already be set.
     */
    public boolean clickHandler(final View view) {
        boolean isHandled = true;

        if (view.getId() == R.id.logo || view.getId() == R.id.main_logo) {
            final String url = getString(R.string.org_url);

            // An empty org URL string means no link, so tapping the logo does nothing.
            if (url.length() > 0) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }


        } else if (view.getId() == R.id.menu_record
                   || view.getId() == R.id.menu_test) {
            // The runnable runs only once recording permissions are available, and it chooses its
            // branch by re-reading the clicked view's id.
            VideoAbstract.doWithRecordingPermissions(getActivity(),
                new Runnable() {

                    @Override
                    public void run() {
                        if (view.getId() == R.id.menu_record) {
                            // For one app id, tapping record shows the warning popup instead of
                            // opening the camera.
                            if (CustomSettings.isAppId("latino-justice-voto")) {
                                WarningPopup.showMe(getActivity());
                            } else {
                                final Intent intent = VideoAbstract.newIntent(getActivity(),
                                    true,
                                    true);
                                // Started from the fragment, so the RETURNED_FROM_VIDEO result
                                // comes back through this fragment.
                                startActivityForResult(intent, RequestEnum.RETURNED_FROM_VIDEO.ordinal());
                            }
                        } else {
                            getContext().startActivity(VideoAbstract.newTestIntent(getContext()));
                        }
                    }
                });
        } else if (view.getId() == R.id.menu_report) {
            final Intent intent = Bystander.newJourneyIntent(0,
                getContext());
            // Started from the activity rather than the fragment, so the RETURNED_FROM_SURVEY
            // result goes to the host activity's onActivityResult.
            getActivity().startActivityForResult(intent, RequestEnum.RETURNED_FROM_SURVEY.ordinal());
        } else {
            isHandled = menuGlobal.menuAction(view.getId(), getActivity());
        }
        return isHandled;
    }

    protected void setImageColor(ImageView v, final int color) {
        // setColorFilter with a plain color tints using SRC_ATOP mode.
        v.setColorFilter(color);
    }
}

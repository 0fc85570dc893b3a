/*
 * The app's start command (see the README): runs an activity of the manifest, the launcher
 * Bystander unless -Dactivity names another, under Robolectric on a device with a back camera,
 * with the backend stand-in running, and prints what the screen shows (each visible view's id and
 * text, the last dialog and toast) and the screens and services it started; the services run.
 */
package us.ixbebex.bystanders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.IntentService;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import us.ixbebex.bystanders.backend.BackendStandIn;
import us.ixbebex.bystanders.rule.Bystander;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        HttpServer server = BackendStandIn.start(0, new File("stubs/news.json"), System.out);
        System.setProperty("bystander.api_url", "http://127.0.0.1:" + server.getAddress().getPort());
        addBackCamera();

        String name = System.getProperty("activity", Bystander.class.getName());
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("== " + name + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started activity: " + intent);
        }
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            System.out.println("started service: " + intent);
            runService(intent);
        }
        server.stop(0);
    }

    /** The device's camera: one back camera that records 1920x1080 at 30 fps, at low and high quality. */
    public static void addBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        for (int quality : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH}) {
            ShadowCamcorderProfile.addProfile(0, quality, ShadowCamcorderProfile.createProfile(30, quality, 2, 2, 10000000, 30, 1920, 1080, 3, 128000, 48000, 2));
        }
    }

    /** Runs a started intent service, as Android would. */
    public static void runService(Intent intent) throws ClassNotFoundException {
        Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
        ReflectionHelpers.callInstanceMethod(IntentService.class, Robolectric.buildService(type, intent).create().get(),
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = null;
        try {
            id = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (Resources.NotFoundException e) {
            // an id made at run time has no name
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            System.out.println(indent + view.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text == null ? "" : " \"" + text + "\"") + (view.isEnabled() ? "" : " (disabled)"));
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

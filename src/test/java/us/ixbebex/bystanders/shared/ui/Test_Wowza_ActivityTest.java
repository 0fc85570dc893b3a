/*
 * Runs the streaming test activity under Robolectric to check that it still builds its camera
 * preview and shows the SDK's licence error in a toast, and that it requests camera and audio
 * permissions only while they are missing.
 */
package us.ixbebex.bystanders.shared.ui;

import android.Manifest;

import com.wowza.gocoder.sdk.api.WowzaGoCoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Test_Wowza_ActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Test
    public void showsTheSdkLicenceRefusal() {
        Test_Wowza_Activity activity = Robolectric.buildActivity(Test_Wowza_Activity.class).setup().get();
        // The preview view is present even though the SDK refused to start.
        assertNotNull(activity.findViewById(org.aclu.mobile.justice.nc.R.id.camera_preview));
        String error = WowzaGoCoder.getLastError().getErrorDescription();
        assertTrue(error.contains("YOUR_GOCODER_LICENSE_KEY"));
        // The toast is the SDK's last error description with a fixed prefix.
        assertEquals("GoCoder SDK error: " + error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onResumeRequestsOnlyMissingPermissions() {
        ShadowActivity denied = shadowOf(Robolectric.buildActivity(Test_Wowza_Activity.class).setup().get());
        ShadowActivity.PermissionsRequest request = denied.getLastRequestedPermission();
        // A missing permission set is requested with code 1, camera first and then audio.
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // Once both are granted at app level, a new activity makes no request, so the last request
        // is null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ShadowActivity granted = shadowOf(Robolectric.buildActivity(Test_Wowza_Activity.class).setup().get());
        assertNull(granted.getLastRequestedPermission());
    }
}

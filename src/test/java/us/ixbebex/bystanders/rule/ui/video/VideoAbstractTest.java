/*
 * Exercises the video recording screen under Robolectric: a recording that is kept and returned, a
 * test clip that is thrown away, and the permission gate in front of recording. The record helper
 * fakes the preview surface appearing, which makes the activity start its recorder, and returns
 * the recorder's shadow so its state, size, frame rate and output path can be checked. Stopping is
 * driven by clicking the stop view and checked through the result code, the result intent and the
 * recordings directory.
 */
package us.ixbebex.bystanders.rule.ui.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import us.ixbebex.bystanders.Start;
import us.ixbebex.bystanders.rule.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoAbstractTest {
    @Before
    public void addBackCamera() {
        // Called before each test so its camera setup is in place before any activity is built.
        Start.addBackCamera();
    }

    /** Starts the screen, lets its preview surface appear and answers its recorder's shadow. */
    private ShadowMediaRecorder record(VideoAbstract activity) {
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.video_preview);
        // The fake holder never reports a surface by itself, so every registered callback is told
        // surfaceCreated by hand; the recording state asserted in the tests follows from these
        // calls.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // mRecorder is private and is read by reflection, so renaming that field breaks this
        // helper.
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mRecorder");
        return shadowOf(recorder);
    }

    @Test
    public void recordIntentRecordsANewKeptFileAndReturnsItsPath() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = VideoAbstract.newIntent(caller, true, true);
        VideoAbstract activity = Robolectric.buildActivity(VideoAbstract.class, intent).setup().get();

        ShadowMediaRecorder recorder = record(activity);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // A kept recording is set to 1920 by 1080 at 30 frames per second.
        assertEquals("1920x1080@30", recorder.getVideoWidth() + "x" + recorder.getVideoHeight() + "@" + recorder.getVideoFrameRate());
        File video = new File(recorder.getOutputPath());
        // Kept files go directly into getRecordingsDir as .mp4 files.
        assertEquals(VideoAbstract.getRecordingsDir(activity), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));

        // Stop on a kept recording returns RESULT_OK with the same path under EXTRA_VIDEO_PATH and
        // finishes the screen.
        activity.findViewById(R.id.video_stop).performClick();
        ShadowActivity shadowActivity = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadowActivity.getResultCode());
        assertEquals(video.getPath(), shadowActivity.getResultIntent().getStringExtra(VideoAbstract.EXTRA_VIDEO_PATH));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testIntentRecordsAClipApartFromTheKeptOnes() {
        Intent intent = VideoAbstract.newTestIntent(RuntimeEnvironment.getApplication());
        VideoAbstract activity = Robolectric.buildActivity(VideoAbstract.class, intent).setup().get();

        ShadowMediaRecorder recorder = record(activity);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The test clip is written outside the recordings directory.
        assertFalse(new File(recorder.getOutputPath()).getParentFile().equals(VideoAbstract.getRecordingsDir(activity)));

        activity.findViewById(R.id.video_stop).performClick();
        // Stopping a test clip releases the recorder, cancels the result and never creates the
        // recordings directory.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(VideoAbstract.getRecordingsDir(activity).exists());
    }

    @Test
    public void recordingRunsOnlyOnceBothPermissionsAreGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous Runnable change a count captured from this
        // method.
        final int[] runs = {0};
        Runnable onGranted = new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        int granted = PackageManager.PERMISSION_GRANTED;

        // With neither permission held, the call requests camera and audio, in that order, instead
        // of running.
        VideoAbstract.doWithRecordingPermissions(activity, onGranted);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        // One denial is enough to keep the runnable from running, so the count stays 0.
        VideoAbstract.onRecordingPermissionsResult(request.requestCode, permissions, new int[]{granted, PackageManager.PERMISSION_DENIED});
        assertEquals(0, runs[0]);

        // The second request is answered with the first request's code; both granted runs the
        // runnable once, so 1.
        VideoAbstract.doWithRecordingPermissions(activity, onGranted);
        VideoAbstract.onRecordingPermissionsResult(request.requestCode, permissions, new int[]{granted, granted});
        assertEquals(1, runs[0]);

        // Once both are granted at app level, the call runs the runnable at once with no request,
        // giving 2.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        VideoAbstract.doWithRecordingPermissions(activity, onGranted);
        assertEquals(2, runs[0]);
    }
}

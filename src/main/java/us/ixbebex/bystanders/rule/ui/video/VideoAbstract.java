/*
 * The recording screen: a camera preview and a stop control. Once the preview surface exists it
 * records video with sound through MediaRecorder into a new file in the app's own storage; stop
 * (or leaving the screen) ends the recording. A real recording is kept among the recordings that
 * the reviewer lists and, when asked, its path is returned with RESULT_OK; a test recording is a
 * single clip kept apart from them.
 */
package us.ixbebex.bystanders.rule.ui.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import us.ixbebex.bystanders.rule.R;
import us.ixbebex.util.PermissionUtil;

public class VideoAbstract extends Activity implements SurfaceHolder.Callback {
    private static final String TAG = VideoAbstract.class.getSimpleName();

    public static final String EXTRA_VIDEO_PATH = "VIDEO_PATH";
    private static final String EXTRA_KEEP_RECORDING = "KEEP_RECORDING";
    private static final String EXTRA_RETURN_RESULT = "RETURN_RESULT";
    public static final int REQUEST_RECORDING_PERMISSIONS = 100;
    private static final String[] RECORDING_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * What to run once the asked recording permissions are granted.
     */
    private static Runnable sOnPermissionsGranted;

    private Camera mCamera;
    private MediaRecorder mRecorder;
    private File mVideoFile;

    /**
     * Runs onGranted at once when the camera and microphone may be used; else asks for them. The
     * answer comes to the activity, which hands it to onRecordingPermissionsResult below.
     */
    public static void doWithRecordingPermissions(Activity activity, Runnable onGranted) {
        boolean granted = true;
        for (String permission : RECORDING_PERMISSIONS) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onGranted.run();
        } else {
            sOnPermissionsGranted = onGranted;
            ActivityCompat.requestPermissions(activity, RECORDING_PERMISSIONS, REQUEST_RECORDING_PERMISSIONS);
        }
    }

    public static void onRecordingPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RECORDING_PERMISSIONS && sOnPermissionsGranted != null) {
            Runnable onGranted = sOnPermissionsGranted;
            sOnPermissionsGranted = null;
            PermissionUtil.onRequestPermissionsResult(permissions, grantResults, onGranted, null);
        }
    }

    /**
     * @param keepRecording the video joins the recordings the reviewer lists
     * @param returnResult  on stop the screen returns RESULT_OK with the video's path
     */
    public static Intent newIntent(Activity activity, boolean keepRecording, boolean returnResult) {
        return new Intent(activity, VideoAbstract.class)
                .putExtra(EXTRA_KEEP_RECORDING, keepRecording)
                .putExtra(EXTRA_RETURN_RESULT, returnResult);
    }

    public static Intent newTestIntent(Context context) {
        return new Intent(context, VideoAbstract.class);
    }

    /**
     * The folder of the kept recordings.
     */
    public static File getRecordingsDir(Context context) {
        return new File(context.getFilesDir(), "videos");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ((SurfaceView) findViewById(R.id.video_preview)).getHolder().addCallback(this);
        findViewById(R.id.video_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecording();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (getIntent().getBooleanExtra(EXTRA_KEEP_RECORDING, false)) {
            File dir = getRecordingsDir(this);
            dir.mkdirs();
            mVideoFile = new File(dir, "video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        } else {
            mVideoFile = new File(getCacheDir(), "test_video.mp4");
        }
        mCamera = Camera.open();
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        mRecorder.setCamera(mCamera);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
        mRecorder.setOutputFile(mVideoFile.getPath());
        mRecorder.setPreviewDisplay(holder.getSurface());
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            Log.e(TAG, "cannot record", e);
            release();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRecording();
    }

    private void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        mRecorder.stop();
        release();
        if (getIntent().getBooleanExtra(EXTRA_RETURN_RESULT, false)) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_VIDEO_PATH, mVideoFile.getPath()));
        }
        finish();
    }

    private void release() {
        mRecorder.release();
        mRecorder = null;
        mCamera.lock();
        mCamera.release();
    }
}

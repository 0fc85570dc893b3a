/*
 * Streams the camera and microphone live through the GoCoder SDK. onCreate initialises the SDK
 * and, only when that succeeds, builds a broadcast configuration with the on-screen camera view as
 * the video source and a new audio device as the audio source, then wires up the broadcast button.
 * onResume checks the CAMERA and RECORD_AUDIO permissions on Android M and above, requests any
 * that are missing, and starts or resumes the camera preview once they are granted. The button
 * toggles broadcasting after validating the configuration, and the SDK's status and error
 * callbacks become toasts on the main thread. mPermissionsGranted is the shared state that gates
 * both the preview and the button. onPause pauses the preview, and onDestroy ends a broadcast that
 * is still running.
 */
package us.ixbebex.bystanders.shared.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.wowza.gocoder.sdk.api.WowzaGoCoder;
import com.wowza.gocoder.sdk.api.broadcast.WZBroadcast;
import com.wowza.gocoder.sdk.api.broadcast.WZBroadcastConfig;
import com.wowza.gocoder.sdk.api.configuration.WZMediaConfig;
import com.wowza.gocoder.sdk.api.devices.WZAudioDevice;
import com.wowza.gocoder.sdk.api.devices.WZCameraView;
import com.wowza.gocoder.sdk.api.errors.WZError;
import com.wowza.gocoder.sdk.api.errors.WZStreamingError;
import com.wowza.gocoder.sdk.api.status.WZStatus;
import com.wowza.gocoder.sdk.api.status.WZStatusCallback;

import org.aclu.mobile.justice.nc.R;

public class Test_Wowza_Activity extends AppCompatActivity implements WZStatusCallback, View.OnClickListener {


    /**
     * Tags the permission request so onRequestPermissionsResult can recognise the answer to it.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;

    /**
     * Starts true and stays true below Android M, where permissions are granted at install;
     * onResume and onRequestPermissionsResult recompute it.
     */
    private boolean mPermissionsGranted = true;
    private String[] mRequiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    // The top level GoCoder API interface
    private WowzaGoCoder goCoder;

    // The GoCoder SDK camera view
    private WZCameraView goCoderCameraView;

    // The GoCoder SDK audio device
    private WZAudioDevice goCoderAudioDevice;

    // The GoCoder SDK broadcaster
    private WZBroadcast goCoderBroadcaster;

    // The GoCoder SDK broadcast configuration settings
    private WZBroadcastConfig goCoderBroadcastConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test__wowza_);

        // Returns null on failure, after which getLastError describes the reason.
        goCoder = WowzaGoCoder.init(getApplicationContext(), "YOUR_GOCODER_LICENSE_KEY");

        // On failure none of the SDK fields are set and the button never gets this activity as its
        // listener, which keeps the null configuration out of onClick through that button.
        if (goCoder == null) {
            // If initialization failed, retrieve the last error and display it
            WZError goCoderInitError = WowzaGoCoder.getLastError();
            Toast.makeText(this,
                    "GoCoder SDK error: " + goCoderInitError.getErrorDescription(),
                    Toast.LENGTH_LONG).show();
        }
        else {
            // Associate the WZCameraView defined in the U/I layout with the corresponding class member
            goCoderCameraView = (WZCameraView) findViewById(R.id.camera_preview);

            // Create an audio device instance for capturing and broadcasting audio
            goCoderAudioDevice = new WZAudioDevice();

            // Create a broadcaster instance
            goCoderBroadcaster = new WZBroadcast();

            // Create a configuration instance for the broadcaster
            goCoderBroadcastConfig = new WZBroadcastConfig(WZMediaConfig.FRAME_SIZE_1920x1080);
            // These connection settings are checked by validateForBroadcast in onClick before any
            // broadcast can start.
            goCoderBroadcastConfig.setHostAddress("203.0.113.7");
            goCoderBroadcastConfig.setPortNumber(1935);
            goCoderBroadcastConfig.setApplicationName("bystanders_application");
            goCoderBroadcastConfig.setStreamName("meraStream");
            goCoderBroadcastConfig.setUsername("YOUR_STREAM_USERNAME");
            goCoderBroadcastConfig.setPassword("YOUR_STREAM_PASSWORD");

            // Designate the camera preview as the video source
            goCoderBroadcastConfig.setVideoBroadcaster(goCoderCameraView);

            // Designate the audio device as the audio broadcaster
            goCoderBroadcastConfig.setAudioBroadcaster(goCoderAudioDevice);

            // Associate the onClick() method as the callback for the broadcast button's click event
            Button broadcastButton = (Button) findViewById(R.id.broadcast_button);
            // The activity itself is the listener, so taps arrive in onClick below.
            broadcastButton.setOnClickListener(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Hide the system bars in immersive sticky mode
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied to the content view on every focus change, gained or lost, so they
        // are set again each time the window regains focus.
        View decorView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView != null)
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // If running on Android 6 (Marshmallow) or above...
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ...check for the presence of the CAMERA and RECORD_AUDIO permissions
            mPermissionsGranted = hasPermissions(this, mRequiredPermissions);

            // The request is asynchronous, so the flag stays false for the rest of this call and
            // the preview is not started here.
            if (!mPermissionsGranted)
                ActivityCompat.requestPermissions(this, mRequiredPermissions, PERMISSIONS_REQUEST_CODE);
        } else {
            // ...otherwise we'll assume permission was granted at install time
            mPermissionsGranted = true;
        }

        // goCoderCameraView is null when SDK init failed, and the preview is skipped then;
        // otherwise a paused preview is resumed and a fresh one is started in every other case.
        if (mPermissionsGranted && goCoderCameraView != null) {
            if (goCoderCameraView.isPreviewPaused())
                goCoderCameraView.onResume();
            else
                goCoderCameraView.startPreview();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (goCoderCameraView != null)
            goCoderCameraView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (goCoderBroadcaster != null && goCoderBroadcaster.getStatus().isRunning())
            goCoderBroadcaster.endBroadcast(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Start by assuming we were granted the necessary permissions
        mPermissionsGranted = true;

        // Because the flag was reset just above, only a denial in the answer to
        // PERMISSIONS_REQUEST_CODE clears it; results {GRANTED, DENIED} give false, while an empty
        // result array or any other request code leaves it true.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE: {
                for (int grantResult : grantResults) {
                    // If we find a permission that was not granted, set our state variable to false
                    if (grantResult != PackageManager.PERMISSION_GRANTED)
                        mPermissionsGranted = false;
                }
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted and true when all are granted,
     * which includes an empty array.
     */
    private static boolean hasPermissions(Context context, String[] permissions) {
        // Verify that all required permissions have been granted.
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onWZStatus(WZStatus goCoderStatus) {
        // A successful status transition has been reported by the GoCoder SDK
        final StringBuffer statusMessage = new StringBuffer("Broadcast status: ");

        // States 0 to 4 each get a description; any other state returns early and shows no toast.
        switch (goCoderStatus.getState()) {
            case 0:
                statusMessage.append("The broadcast is stopped");
                break;

            case 1:
                statusMessage.append("Broadcast initialization");
                break;

            case 2:
                statusMessage.append("Ready to begin streaming");
                break;

            case 3:
                statusMessage.append("Streaming is active");
                break;

            case 4:
                statusMessage.append("Broadcast shutting down");
                break;

            default:
                return;
        }

        // Display the status message using the U/I thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // statusMessage is final so that this Runnable can capture it after onWZStatus
                // returns.
                Toast.makeText(Test_Wowza_Activity.this, statusMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onWZError(final WZStatus goCoderStatus) {
        // If an error is reported by the GoCoder SDK, display a message
        // containing the error details using the U/I thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // goCoderStatus is final so that the Runnable can read its last error after this
                // callback has returned.
                Toast.makeText(Test_Wowza_Activity.this,
                        "Streaming error: " + goCoderStatus.getLastError().getErrorDescription(),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the camera and audio permissions are granted.
        if (!mPermissionsGranted) return;

        // Ensure the minimum set of configuration settings have been specified necessary to
        // initiate a broadcast streaming session
        WZStreamingError configValidationError = goCoderBroadcastConfig.validateForBroadcast();

        // An invalid configuration only shows the error text. Otherwise a tap stops a running
        // broadcast or starts a new one, and in both cases this activity receives the status
        // updates.
        if (configValidationError != null) {
            Toast.makeText(this, configValidationError.getErrorDescription(), Toast.LENGTH_LONG).show();
        } else if (goCoderBroadcaster.getStatus().isRunning()) {
            // Stop the broadcast that is currently running
            goCoderBroadcaster.endBroadcast(this);
        } else {
            // Start streaming
            goCoderBroadcaster.startBroadcast(goCoderBroadcastConfig, this);
        }
    }
}

/*
 * Extends the video player view with a MediaController whose hide and key behaviour depend on
 * whether the prepared media is video. For non-video media, the controller ignores automatic hides
 * and swallows keys other than back. This lasts until an explicit hide request sets mIsHiding. A
 * new controller is created each time media is prepared. Binding it to the player can be turned
 * off and on, and that choice persists across preparations.
 */
package us.ixbebex.util.widget.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;

public class VideoPlayerTileWidgetView extends VideoPlayerWidgetView {
    private final String TAG = VideoPlayerTileWidgetView.class.getSimpleName();

    private MediaController mMediaController;

    /**
     * Set to true only by an explicit hide request, through showMediaController(false) or
     * unBindMediaPlayer. While it is false and the media is not video, the controller stays up.
     */
    private boolean mIsHiding = false;
    /**
     * Remembers an unbind, so that a controller created by a later prepare is not attached to the
     * player.
     */
    private boolean shouldBindMediaPlayer = true;

    public VideoPlayerTileWidgetView(Context context) {
        super(context);
    }

    public VideoPlayerTileWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerTileWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoPlayerTileWidgetView(View inflatedView) {
        super(inflatedView);
    }

    @Override
    public void onMediaPrepared(final boolean isVideoPlayer) {
        super.onMediaPrepared(isVideoPlayer);

        // Each prepare replaces the previous controller reference. isVideoPlayer is captured from
        // this call.
        mMediaController = new MediaController(getContext()) {
            @Override
            public void hide() {
                Log.d(TAG, "hide called");
                if (!isVideoPlayer && !mIsHiding) {
                    Log.d(TAG, "nothing called");
                    //do nothing
                } else {
                    Log.d(TAG, "super.hide called");
                    super.hide();
                }
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // For non-video media that is not being hidden, the back key closes the controller
                // and asks the hosting Activity to go back. Other keys are swallowed. The method
                // returns true in every case, so no key event travels further.
                if (!isVideoPlayer && !mIsHiding) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        super.hide();

                        //Navigate back
                        Context context = getContext();
                        if (context instanceof Activity) {
                            ((Activity) context).onBackPressed();
                        }
                    }
                } else {
                    super.dispatchKeyEvent(event);
                }

                return true;
            }
        };
        if(shouldBindMediaPlayer)
            mPlayer.bindMediaController(mMediaController);
    }

    /**
     * Does nothing until media has been prepared, because the controller is created only then.
     */
    public void showMediaController(boolean isShown) {
        Log.d(TAG, "show media controller called with : " + isShown + ", " + mPlayer + ", " + mMediaController);
        if (mPlayer != null && mMediaController != null) {
            if (isShown) {
                mIsHiding = false;
                mMediaController.show();
            } else {
                Log.d(TAG, "going to hide media controleer " + mIsHiding + ", " + mMediaController.isShowing());
                mIsHiding = true;
                mMediaController.hide();
            }
        }
    }

    public int getCurrentPosition() {
        return getPlayer().getCurrentPosition();
    }

    /**
     * Re-enables binding. If a controller already exists, it is shown and attached at once.
     * Otherwise the next prepare attaches it.
     */
    public void bindMediaPlayer() {
        Log.d("test-001", "bind media player called");
        shouldBindMediaPlayer = true;
        mIsHiding = false;
        if(mMediaController != null)
        {
            mMediaController.show();
            mPlayer.bindMediaController(mMediaController);
        }
    }

    public void  unBindMediaPlayer() {
        Log.d("test-001", "un bind media player called");
        shouldBindMediaPlayer = false;
        // hide() keeps an audio controller up unless it is hiding
        mIsHiding = true;
        if(mMediaController != null)
        {
            // mIsHiding is already true, so this hide goes through even for non-video media. It
            // runs before the unbind.
            mMediaController.hide();
            mPlayer.unbindMediaController(mMediaController);
        }
    }
}

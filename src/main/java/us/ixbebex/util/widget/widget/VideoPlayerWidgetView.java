/*
 * Shows either a video or an audio stream from a url, with a loading bar, title, subtitle and
 * caption. bindViews must run before initialize, which picks a VideoPlayer backed by the VideoView
 * or an AudioPlayer backed by a MediaPlayer. Both players send their prepared callback to
 * onMediaPrepared, which hides the loading bar and then either starts playback or seeks a video to
 * its first frame. Detaching from the window pauses a video or releases the audio player, and
 * reattaching rebuilds the audio player from its saved url.
 */
package us.ixbebex.util.widget.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;

import us.ixbebex.util.widget.R;
import us.ixbebex.util.widget.widget.behavior._PlayerView;

public abstract class VideoPlayerWidgetView extends _PlayerView {
  public static final int UPDATE_PROGRESS_FREQUENCY = 10;

  /**
   * Tracks window attachment, so media that finishes preparing while detached is not auto-started.
   */
  protected boolean mIsAttached;

  private ImageView vImage;

  private ProgressBar vLoading;

  protected VideoView vVideo;

  private View v16x9;

  private ViewGroup vVideoContainer;

  protected TextView vTitle, vSubtitle, vCaption;

  /**
   * Stays null until initialize runs, yet isPlaying, setPlaying and the detach listener all call
   * it, so initialize must come before any of them.
   */
  protected Player mPlayer;

  /**
   * Set by initialize and read only when the media reports prepared.
   */
  private boolean mAutoStart;

  /**
   * Null before the first audio url and after a detach; the attach listener checks for this null
   * to rebuild it.
   */
  private MyAudioPlayer mAudioPlayer;

  public VideoPlayerWidgetView(View v) {
    super(v);
  }

  public VideoPlayerWidgetView(Context context) {
    super(context);
  }

  public VideoPlayerWidgetView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VideoPlayerWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }



  @Override
  @LayoutRes
  protected int getLayoutResId() {
    return VideoPlayerWidgetBuilder.getDefaultLayoutResId();
  }

  @Override
  protected void bindViews() {
    // initialize null-checks v16x9, vTitle and vSubtitle, so a layout may leave those out; the
    // other views are used without checks.
    v16x9 = findViewById(R.id.widget_videoplayer_16_9_box);
    vLoading = (ProgressBar) findViewById(R.id.widget_videoplayer_loading);
    vVideo = (VideoView) findViewById(R.id.widget_videoplayer_video);
    vImage = (ImageView) findViewById(R.id.widget_videoplayer_image);
    vVideoContainer = (ViewGroup) findViewById(R.id.widget_videoplayer_container);
    vTitle = (TextView) findViewById(R.id.widget_videoplayer_title);
    vSubtitle = (TextView) findViewById(R.id.widget_videoplayer_subtitle);
    vCaption = (TextView) findViewById(R.id.widget_videoplayer_caption);

    //set the indeterminate loading bars to white to show on black
    vLoading.getIndeterminateDrawable().setColorFilter(
        ContextCompat.getColor(vLoading.getContext(), android.R.color.white),
        PorterDuff.Mode.SRC_IN);
    // Stays hidden until initialize shows it for the new url.
    vLoading.setVisibility(View.GONE);

    setupListeners();
  }

  protected void setupListeners() {
    addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override public void onViewAttachedToWindow(View v) {
        mIsAttached = true;
        // an audio player released at detach is made again for its url
        if (mPlayer instanceof AudioPlayer && mAudioPlayer == null) {
          mPlayer.setUrl(((AudioPlayer) mPlayer).mUrl);
        }
      }

      @Override public void onViewDetachedFromWindow(View v) {
        // A video only pauses, while audio stops, releases and clears mAudioPlayer for a rebuild
        // on reattach.
        mPlayer.onDetached();

        mIsAttached = false;
      }
    });
  }

  /**
   * Returns the same object as getPlayer.
   */
  public Player getMplayer() {
    return mPlayer;
  }

  @Override public boolean isPlaying() {
    return mPlayer.isPlaying();
  }

  @Override public void setPlaying(boolean playing) {
    if (playing) {
      mPlayer.start();
    } else {
      mPlayer.pause();
    }
  }

  public ImageView getImageView() {
    return vImage;
  }

  /**
   * Runs from the shared prepared listener; for video it grows the container from its 1x1 loading
   * size to wrap the video.
   */
  public void onMediaPrepared(boolean isVideoPlayer) {
    if (isVideoPlayer) {
      setVideoContainerDimens(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    vLoading.setVisibility(View.GONE);
    if (mAutoStart && mIsAttached) {
      setPlaying(true);
    } else {
      if (isVideoPlayer) {
        mPlayer.seekTo(1);  //seek so a frame is shown instead of an empty view
      }
    }
  }

  // TODO: replace with builder pattern
  public VideoPlayerWidgetView initialize(String url, String title, String subtitle,
      boolean isVideo, boolean autoStart, String caption) {

    // The order matters: the auto-start flag and loading bar are set before setUrl starts
    // preparation, which ends in onMediaPrepared.
    mAutoStart = autoStart;
    vLoading.setVisibility(View.VISIBLE);

    // Audio hides the VideoView, so only the box, texts and loading bar stay visible.
    vVideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);

    // A null caption leaves the caption view as the layout set it.
    if (caption != null) {
      vCaption.setVisibility(View.VISIBLE);
      vCaption.setText(caption);
    }

    if (v16x9 != null) {
      v16x9.setBackgroundColor(ContextCompat.getColor(getContext(),
          isVideo ? android.R.color.black : android.R.color.transparent));
    }

    if (isVideo) {
      // keep the container minimal until the video is prepared
      setVideoContainerDimens(1, 1);
    }

    if (vTitle != null) {
      vTitle.setText(title);
    }
    if (vSubtitle != null) {
      vSubtitle.setText(subtitle);
    }

    // The video listener is set before setUrl starts loading, while AudioPlayer sets its own
    // listener inside setUrl.
    if (isVideo) {
      mPlayer = new VideoPlayer();
      vVideo.setOnPreparedListener(mOnPreparedListener);
    } else {
      mPlayer = new AudioPlayer();
    }
    mPlayer.setUrl(url);

    return this;
  }

  /**
   * Writes the same LayoutParams back so the container lays out again, for example with 1x1 while
   * loading and WRAP_CONTENT both ways once prepared.
   */
  private void setVideoContainerDimens(int width, int height) {
    ViewGroup.LayoutParams lp = vVideoContainer.getLayoutParams();
    lp.width = width;
    lp.height = height;
    vVideoContainer.setLayoutParams(lp);
  }

  /**
   * Shared by both players; it ignores the MediaPlayer argument, and the type of mPlayer decides
   * whether the video sizing and first-frame seek apply.
   */
  MediaPlayer.OnPreparedListener mOnPreparedListener = mp -> {
    onMediaPrepared(mPlayer instanceof VideoPlayer);
  };

  public Player getPlayer() {
    return mPlayer;
  }

  public VideoView getVideoView() {
    return vVideo;
  }

  /**
   * A common control surface, so the view and a MediaController drive video and audio the same
   * way.
   */
  protected interface Player {
    void bindMediaController(MediaController mc);

    void unbindMediaController(MediaController mc);

    void pause();

    void start();

    boolean isPlaying();

    void setUrl(String url);

    int getCurrentPosition();

    int getDuration();

    void seekTo(int msec);

    void onDetached();
  }

  private class VideoPlayer implements Player {
    @Override
    public void bindMediaController(MediaController mc) {
      vVideo.setMediaController(mc);
    }

    @Override
    public void unbindMediaController(MediaController mc) {
      // Ignores its argument and clears whatever controller the VideoView holds.
      vVideo.setMediaController(null);
    }

    @Override
    public void pause() {
      vVideo.pause();
    }

    @Override
    public void start() {
      vVideo.start();
    }

    @Override
    public boolean isPlaying() {
      return vVideo != null && vVideo.isPlaying();
    }

    @Override
    public void setUrl(String url) {
      Uri uri = Uri.parse(url);
      vVideo.setVideoURI(uri);
      vVideo.requestFocus();
    }

    @Override
    public int getCurrentPosition() {
      return vVideo.getCurrentPosition();
    }

    @Override
    public int getDuration() {
      return vVideo.getDuration();
    }

    @Override
    public void seekTo(int msec) {
      vVideo.seekTo(msec);
    }

    @Override
    public void onDetached() {
      // Pauses without releasing anything, unlike the audio player.
      if (isPlaying()) {
        pause();
      }
    }
  }

  /**
   * Every method except setUrl and unbindMediaController uses mAudioPlayer, which is null after a
   * detach until a reattach or a new setUrl.
   */
  public class AudioPlayer implements Player {
    private String mUrl;

    @Override
    public void bindMediaController(MediaController mc) {
      // MyAudioPlayer acts as the MediaPlayerControl; show(0) keeps the controller shown with no
      // timeout.
      mc.setMediaPlayer(mAudioPlayer);
      mc.setAnchorView(VideoPlayerWidgetView.this);
      mc.setEnabled(true);

      mc.show(0);
    }

    @Override
    public void unbindMediaController(MediaController mc) {
      try {
        mc.setAnchorView(new View(mc.getContext()));
      } catch (NullPointerException e) {
        // re-anchoring can throw here; the controller is being dropped anyway
      }
    }

    @Override
    public void pause() {
      mAudioPlayer.pause();
    }

    @Override
    public void start() {
      mAudioPlayer.start();
    }

    @Override
    public boolean isPlaying() {
      return mAudioPlayer.isPlaying();
    }

    @Override
    public void setUrl(String url) {
      // each url gets a player of its own: a released one can't be used again
      if (mAudioPlayer != null) {
        mAudioPlayer.release();
      }
      mUrl = url;
      mAudioPlayer = new MyAudioPlayer();
      // The listener is set before prepareAsync so the prepared event reaches onMediaPrepared.
      mAudioPlayer.setOnPreparedListener(mOnPreparedListener);
      try {
        mAudioPlayer.setDataSource(url);
        mAudioPlayer.prepareAsync(); // prepare async to not block main thread
      } catch (IOException e) {
        e.printStackTrace();
        // On a bad source only the loading bar is hidden; mAudioPlayer stays set, and
        // onMediaPrepared never fires.
        vLoading.setVisibility(View.GONE);
      }
    }

    @Override
    public int getCurrentPosition() {
      return mAudioPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
      return mAudioPlayer.getDuration();
    }

    @Override
    public void seekTo(int msec) {
      mAudioPlayer.seekTo(msec);
    }

    @Override
    public void onDetached() {
      mAudioPlayer.stop();
      mAudioPlayer.release();
      mAudioPlayer = null;
    }
  }

  /**
   * MediaPlayer already supplies start, pause, isPlaying, seekTo, duration, position and audio
   * session id, so only these four control methods need bodies here.
   */
  private static class MyAudioPlayer extends MediaPlayer implements MediaController.MediaPlayerControl {
    @Override
    public int getBufferPercentage() {
      // can't get buffer % -- set to full
      return 100;
    }

    /**
     * Reports pause and both seek directions as always allowed, so the controller offers those
     * actions.
     */
    @Override
    public boolean canPause() {
      return true;
    }

    @Override
    public boolean canSeekBackward() {
      return true;
    }

    @Override
    public boolean canSeekForward() {
      return true;
    }
  }
}

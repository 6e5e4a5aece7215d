/*
 * Shows video from the shared PlayManager player inside a TextureView that fills this frame,
 * scaling the picture to fit while keeping its aspect ratio. The first playFrom call only adds the
 * TextureView, and playback begins once its SurfaceTexture becomes available; later calls start
 * playback at once on the Surface already held. Each start installs a MediaListener. Its size
 * callback resizes the texture buffer and applies the fit transform, and its prepared callback
 * blackens the background and notifies the OnPreparedListener. The surface, url and startPosition
 * fields are shared by playFrom, the surface callbacks and startPlayback.
 */
package com.cyrabex.hexiaoyu.ui.view.play;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.player.MediaPlayerManager;
import com.cyrabex.hexiaoyu.common.play.MediaListener;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class VideoViewCell extends FrameLayout{
    /**
     * Last video size applied to the texture; onVideoSizeChanged compares against it so the buffer
     * and transform are only redone when the size really changes.
     */
    private int videoWidth;
    private int videoHeight;

    protected Context context;
    TextureView textureView;

    /**
     * Surface wrapping the current SurfaceTexture. It is replaced, after the old one is released,
     * whenever a new texture becomes available, and it is handed to the player on each start.
     */
    private Surface surface;
    /**
     * The initial value marks that no TextureView has been created yet; playFrom checks for it to
     * choose between creating the view and starting at once.
     */
    private String url = "";
    /**
     * Offset handed to the player on the next start only; startPlayback clears it to 0 once used.
     */
    private long startPosition;

    private OnPreparedListener preparedListener;

    public interface OnPreparedListener{
        void onPrepared();
    }

    public VideoViewCell(@NonNull Context context) {
        super(context);
        setContext(context);
    }

    public VideoViewCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public VideoViewCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    @TargetApi(21)
    public VideoViewCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void play(String url) {
        playFrom(url, 0);
    }

    /**
     * On the first call the url is stored and the TextureView is created, so playback waits for
     * onSurfaceTextureAvailable and uses startPosition then. On later calls the surface already
     * exists, so playback starts at once. After clearUrl the field is null, which does not match
     * the initial value, so the next call also takes the second branch.
     */
    public void playFrom(String url, long startPosition) {
        this.startPosition = startPosition;
        if (TextUtils.equals("", this.url)) {
            this.url = url;
            createTextureView();
        } else {
            this.url = url;
            startPlayback();
        }
    }

    public void pause(){
        PlayManager.getInstance().pause();
    }

    public void resume(){
        PlayManager.getInstance().start();
    }

    /**
     * A null url makes startPlayback return without playing, for example when the surface is
     * recreated afterwards while nothing is playing.
     */
    public void clearUrl() {
        url = null;
    }

    /**
     * The surface listener is set before the view is added, so the availability callback that
     * starts playback reaches SurfaceListener.
     */
    private void createTextureView() {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new SurfaceListener());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        textureView.setLayoutParams(layoutParams);
        addView(textureView);
    }

    private void startPlayback(){
        // Returns when no url has been set or clearUrl was called, leaving the player untouched.
        if (TextUtils.isEmpty(url)) return;

        PlayManager.getInstance().playVideo(url, startPosition, surface);
        // Reset so a later start without a new playFrom, such as after the surface is recreated,
        // plays from the beginning rather than reapplying the offset.
        startPosition = 0;

        // Each start installs a new listener on the shared PlayManager, replacing any earlier one.
        PlayManager.getInstance().setPlayerListener(new MediaListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                setBackgroundResource(R.color.black);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }

            // Reads the size from the player rather than from the callback arguments. It ignores a
            // texture that is not ready and any zero size, and acts only when the size differs
            // from the stored one. It then sets the texture buffer to the video's pixel size,
            // requests layout and applies the fit transform.
            @Override
            public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sarNum, int sarDen) {
                if (textureView.getSurfaceTexture() == null){
                    return;
                }
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                if (videoWidth == 0 || videoHeight == 0) {
                    return;
                }
                if (VideoViewCell.this.videoWidth != videoWidth
                        || VideoViewCell.this.videoHeight != videoHeight) {
                    VideoViewCell.this.videoWidth = videoWidth;
                    VideoViewCell.this.videoHeight = videoHeight;

                    textureView.getSurfaceTexture()
                            .setDefaultBufferSize(VideoViewCell.this.videoWidth, VideoViewCell.this.videoHeight);
                    requestLayout();
                    Log.d(tag, String.format("OnVideoSizeChangedListener, mVideoWidth=%d,mVideoHeight=%d",
                            VideoViewCell.this.videoWidth, VideoViewCell.this.videoHeight));
                    applyVideoTransform(VideoViewCell.this.videoWidth, VideoViewCell.this.videoHeight);
                }
            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                LogHelper.logEvent("videoViewCell", "playPage", "play,onCompletion", "", "", "", "");
            }

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                return true;
            }

            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                return false;
            }

            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

            }

            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {

            }

            @Override
            public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {

            }
        });
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {
        /**
         * If the player is already playing, only its output is moved to the new Surface through
         * MediaPlayerManager, so playback continues. Otherwise playback starts from the stored url
         * and offset.
         */
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            Log.d(tag, "onSurfaceTextureAvailable");
            // The previous Surface is released before a new one wraps the fresh texture, so only
            // one is held at a time.
            if (surface != null) surface.release();
            surface = new Surface(surfaceTexture);

            if (PlayManager.getInstance().isPlaying()) {
                MediaPlayerManager.getInstance().setSurface(surface);
            } else {
                startPlayback();
            }

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            Log.d(tag, "onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Log.d(tag, "onSurfaceTextureDestroyed");
            // Returning true lets the TextureView release the SurfaceTexture; a new one arrives in
            // onSurfaceTextureAvailable.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Toggling opacity forces the texture view to redraw its content
        if (hasWindowFocus && textureView != null && PlayManager.getInstance().getState() == 4) {
            textureView.setOpaque(false);
            textureView.setOpaque(true);
        }
    }

    /**
     * Current laid-out width of this view, 0 before the first layout.
     */
    public int getResizedWidth() {
        return getWidth();
    }

    public int getResizedHeight() {
        return getHeight();
    }


    private Matrix matrix;
    private String tag = "VideoViewCell";

    /**
     * The texture content is drawn stretched to the view size. preScale maps it back to the
     * video's pixel size, preTranslate centres that rectangle in the view, and postScale resizes
     * it about the view centre by the smaller of the two fit ratios. Example: a 1080x1920 view and
     * 1920x1080 video give scale min(0.5625, 1.78) = 0.5625, so the picture becomes 1080x607.5,
     * full width and centred vertically.
     */
    private void applyVideoTransform(int width, int height) {
        // Before layout the view size is 0, and the ratios below would divide by it.
        if (getResizedHeight() == 0 || getResizedWidth() == 0) {
            return;
        }
        // A 540x960 video is treated as 720x1080 for the fit, which changes its assumed aspect
        // ratio from 9:16 to 2:3.
        if (width == 540 && height == 960) {
            Log.d(tag, "transformVideo，修正to 720 * 1080");
            width = 720;
            height = 1080;
        }
        Log.d(tag, "transformVideo, getResizedHeight=" + getResizedHeight() + ",getResizedWidth=" + getResizedWidth());

        float scale = Math.min(getResizedWidth() / (float)width, getResizedHeight() / (float)height);

        if (matrix == null) {
            matrix = new Matrix();
        }else{
            matrix.reset();
        }
        matrix.preTranslate((getResizedWidth() - width) / 2.0f,(getResizedHeight() - height) / 2.0f);
        matrix.preScale(width / (float)getResizedWidth(), height / (float)getResizedHeight());
        matrix.postScale(scale, scale, getResizedWidth() / 2.0f, getResizedHeight() / 2.0f);
        Log.d(tag, "transformVideo, maxScale=" + scale);

        textureView.setTransform(matrix);
        postInvalidate();
    }

    /**
     * The listener is read when onPrepared fires, so setting it after play still takes effect.
     */
    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }
}

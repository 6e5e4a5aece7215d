/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), not the library: it plays through
 * android.media.MediaPlayer. Of the ffmpeg options the app sets, "start-on-prepared" and
 * "seek-at-start" are acted on; the others tune ffmpeg itself and are only kept.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public final class IjkMediaPlayer extends AbstractMediaPlayer {
    private static final String TAG = "IjkMediaPlayer";

    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_FATAL = 7;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Pixel format names as ffmpeg's four-character codes. */
    public static final int SDL_FCC_RV16 = fourCc("RV16");
    public static final int SDL_FCC_RV32 = fourCc("RV32");
    public static final int SDL_FCC_YV12 = fourCc("YV12");

    private static int logLevel = IJK_LOG_INFO;

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Object> options = new HashMap<>();
    private String dataSource;
    private boolean prepared;
    private float speed = 1f;

    private static int fourCc(String s) {
        return s.charAt(0) | s.charAt(1) << 8 | s.charAt(2) << 16 | s.charAt(3) << 24;
    }

    /** Only this stand-in's own log lines below the level are dropped. */
    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    private boolean released;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                long seekAtStart = longOption(OPT_CATEGORY_PLAYER, "seek-at-start", 0);
                if (seekAtStart > 0) {
                    // MediaPlayer.seekTo takes an int, so a start position past Integer.MAX_VALUE
                    // milliseconds wraps to a wrong value here; ijkplayer takes the long as it is.
                    player.seekTo((int) seekAtStart);
                }
                if (speed != 1f) {
                    applySpeed();
                }
                if (longOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 1) != 0) {
                    player.start();
                }
                notifyOnPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyOnCompletion();
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                notifyOnBufferingUpdate(percent);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                notifyOnSeekComplete();
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The last two arguments are a fixed 1:1 sample aspect ratio, because MediaPlayer
                // reports no sample aspect ratio; ijkplayer passes the video stream's own sarNum
                // and sarDen.
                notifyOnVideoSizeChanged(width, height, 1, 1);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                log(IJK_LOG_ERROR, "error " + what + "," + extra + " playing " + dataSource);
                // As with MediaPlayer, an error nobody handles ends the playback.
                if (!notifyOnError(what, extra)) {
                    notifyOnCompletion();
                }
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // MediaPlayer's info codes are passed on as they come, and MediaPlayer defines
                // none for a rotation change or for audio rendering start, so unlike ijkplayer
                // this player never sends MEDIA_INFO_VIDEO_ROTATION_CHANGED or
                // MEDIA_INFO_AUDIO_RENDERING_START.
                return notifyOnInfo(what, extra);
            }
        });
        player.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                notifyOnTimedText(text == null ? null : new IjkTimedText(text.getBounds(), text.getText()));
            }
        });
    }

    private static void log(int level, String message) {
        if (level >= logLevel) {
            Log.println(level >= IJK_LOG_ERROR ? Log.ERROR : level >= IJK_LOG_WARN ? Log.WARN : Log.INFO, TAG, message);
        }
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    private long longOption(int category, String name, long fallback) {
        Object value = options.get(category + ":" + name);
        if (value instanceof Long) {
            return (Long) value;
        }
        try {
            return value == null ? fallback : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        dataSource = uri.toString();
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(final IMediaDataSource source) {
        dataSource = null;
        player.setDataSource(new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                return source.readAt(position, buffer, offset, size);
            }

            @Override
            public long getSize() throws IOException {
                return source.getSize();
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        });
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        prepared = false;
        player.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        if (released) return;
        player.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        if (released) return;
        player.stop();
        prepared = false;
    }

    @Override
    public void pause() throws IllegalStateException {
        if (released) return;
        player.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return !released && player.isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (released) return;
        // The same int narrowing applies here: MediaPlayer takes an int, so a seek past
        // Integer.MAX_VALUE milliseconds wraps, where ijkplayer keeps the full long.
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        if (released) return;
        // As with ijkplayer, calls after release do nothing instead of throwing.
        released = true;
        prepared = false;
        resetListeners();
        player.release();
    }

    @Override
    public void reset() {
        if (released) return;
        prepared = false;
        dataSource = null;
        player.reset();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setAudioStreamType(int streamtype) {
        player.setAudioStreamType(streamtype);
    }

    /** Taken at once when prepared, else when preparing ends. */
    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared) {
            applySpeed();
        }
    }

    private void applySpeed() {
        try {
            // If MediaPlayer refuses the speed, the RuntimeException is only logged. Playback
            // keeps its previous speed and setSpeed gives the caller no sign of it.
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
        } catch (RuntimeException e) {
            log(IJK_LOG_WARN, "speed " + speed + " not taken: " + e);
        }
    }

    /** android.media.MediaPlayer does not tell how fast it reads its source, so this is unknown. */
    @Override
    public long getTcpSpeed() {
        return 0;
    }
}

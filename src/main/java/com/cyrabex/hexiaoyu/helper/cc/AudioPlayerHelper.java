/*
 * Wraps one MediaPlayer per game request: play registers the helper in PlayerManager under the
 * request id and prepares the URL asynchronously, starting once ready; completion and errors reach
 * the game as a mediaStatus message with that id, and stop releases the player and removes the
 * registration.
 */
package com.cyrabex.hexiaoyu.helper.cc;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.util.Log;

import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.manager.player.PlayerManager;
import com.cyrabex.hexiaoyu.model.data.cc.CCReqData;
import com.cyrabex.hexiaoyu.model.data.cc.CCTypeConstants;
import com.cyrabex.hexiaoyu.model.data.cc.rsp.CCMediaStatusData;

/**
 * 游戏的一个音频播放器, 按请求id登记在PlayerManager; 播放结束或出错时以mediaStatus告诉游戏
 */
public class AudioPlayerHelper {
    /**
     * Status codes sent to the game: 1 when playback ends, 2 on error.
     */
    public static final int STATUS_COMPLETE = 1;
    public static final int STATUS_ERROR = 2;

    private final Activity activity;
    private MediaPlayer player;
    private String id;

    public AudioPlayerHelper(Activity activity) {
        this.activity = activity;
    }

    public void play(String url, String id) {
        this.id = id;
        // Registered before preparing so PlayerManager can find this helper by id while it loads.
        PlayerManager.getInstance().putPlayer(id, this);
        player = new MediaPlayer();
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> sendStatus(STATUS_COMPLETE, "complete"));
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and the game sees only status 2.
        player.setOnErrorListener((mp, what, extra) -> {
            sendStatus(STATUS_ERROR, "error " + what);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Log.d("AudioPlayerHelper", "play: " + e.getMessage());
            // A bad URL or data source is reported the same way as a playback error.
            sendStatus(STATUS_ERROR, String.valueOf(e.getMessage()));
        }
    }

    private void sendStatus(int status, String msg) {
        GameManager.getInstance().sendToJs(new CCReqData<>(id, CCTypeConstants.mediaStatus,
                new CCMediaStatusData(status, msg)).toJson());
    }

    public void setSpeed(float speed) {
        // PlaybackParams exist only from API 23 (M); on older devices the speed is left as it is.
        if (player != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Runs even when the player is already gone, so the id is unregistered on every stop.
        PlayerManager.getInstance().removePlayer(id);
    }

    public long getCurrentPosition() {
        // 0 before play and after stop.
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }
}

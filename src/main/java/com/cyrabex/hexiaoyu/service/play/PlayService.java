/*
 * Android service that runs media playback. Clients bind through the static helpers and get the
 * instance from LocalBinder. They then drive playback through the PlayerControl and IPlayback
 * methods, and the playback calls forward to the MediaPlayerManager taken in onCreate. Only the
 * play notification is handled here, through NotifycationManager, which both play and
 * changeNotifyCation feed.
 */
package com.cyrabex.hexiaoyu.service.play;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.player.MediaPlayerManager;
import com.cyrabex.hexiaoyu.common.play.MediaListener;
import com.cyrabex.hexiaoyu.manager.play.NotifycationManager;
import com.cyrabex.hexiaoyu.manager.play.OnPlayStatusChange;
import com.cyrabex.hexiaoyu.model.data.PlayInfoData;

public class PlayService extends Service implements PlayerControl, IPlayback {

    private MediaPlayerManager playerCore;

    private NotifycationManager playNotificationManager;

    /**
     * BIND_AUTO_CREATE creates the service if needed, and startService also makes it a started
     * service, so it outlives the last unbind until stopService runs. Failures are printed and
     * logged, not thrown.
     */
    public static void bindPlayService(Context context, ServiceConnection connection) {
        try {
            Log.d("PlayService", "bindThisService");
            Intent playerService = new Intent(context, PlayService.class);
            bound = context.bindService(playerService, connection, Context.BIND_AUTO_CREATE);
            context.startService(playerService);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logEvent("play", "PlayService", "bindThisService", "", "", "PlayService error", e.getMessage());
        }
    }

    /**
     * One static flag for all callers records the latest bind result, so unbindService is only
     * called after a successful bind, since unbinding an unregistered connection throws.
     */
    private static boolean bound = false;
    public static void unbindPlayService(Context context, ServiceConnection connection) {
        try {
            if (bound) {
                context.unbindService(connection);
                bound = false;
            }
            Intent playerService = new Intent(context, PlayService.class);
            context.stopService(playerService);
            Log.d("PlayService", "unbindThisService");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returned from onBind, so in-process clients can cast it and call getService for direct
     * access.
     */
    private final Binder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        playerCore = MediaPlayerManager.getInstance();

        playNotificationManager = new NotifycationManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the system kills the process, the service is not recreated just to
        // redeliver this start.
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void play(PlayInfoData item, int index) {
        // audio2.PlayManager.setState pushes its state here (1 = playing) for the play notification
        playNotificationManager.startNotification(item, index == OnPlayStatusChange.START);
    }

    @Override
    public void prepare(String url, long startPos) {
        playerCore.playUrl(url, null, startPos);
    }

    @Override
    public void prepareWithSurface(String url, Surface surface, long seekTo) {
        // Starts loading with no SurfaceHolder, then attaches the raw Surface for video output.
        playerCore.playUrl(url, null, seekTo);
        playerCore.setSurface(surface);
    }

    @Override
    public void pause() {
        playerCore.pause();
    }

    @Override
    public void start() {
        playerCore.start();
    }

    @Override
    public void stop() {
        playerCore.stop();
    }

    @Override
    public void release() {
        playerCore.release();
    }

    @Override
    public boolean isPaused() {
        return playerCore.isPaused();
    }

    @Override
    public long getCurrentPosition() {
        return playerCore.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playerCore.getDuration();
    }

    @Override
    public long getBufferedPosition() {
        return playerCore.getBufferedPosition();
    }

    @Override
    public boolean isPlaying() {
        return playerCore.isPlaying();
    }

    @Override
    public boolean isSeeking() {
        return playerCore.isSeeking();
    }

    @Override
    public void seekTo(long pos) {
        playerCore.seekTo(pos);
    }


    @Override
    public void setPlayerListener(MediaListener playerListener) {
        playerCore.setEventListener(playerListener);
    }

    @Override
    public void setMediaUrl(String url, SurfaceHolder surfaceHolder) {
        // Unlike prepare, this always starts at position 0 and hands the SurfaceHolder straight to
        // playUrl.
        playerCore.playUrl(url, surfaceHolder, 0);
    }

    @Override
    public void resume() {
        // Same as start. Likewise getProgress matches getCurrentPosition, and
        // setMediaStatusListener matches setPlayerListener.
        playerCore.start();
    }

    @Override
    public long getProgress() {
        return playerCore.getCurrentPosition();
    }

    @Override
    public void setMediaStatusListener(MediaListener listener) {
        playerCore.setEventListener(listener);
    }

    /**
     * The old copy's PlayManager pushes its status (same codes) here, as audio2's does through play.
     */
    @Override
    public void changeNotifyCation(PlayInfoData playInfoData, int status) {
        // status becomes play's index argument, so the START comparison there decides the
        // notification flag.
        play(playInfoData, status);
    }

}

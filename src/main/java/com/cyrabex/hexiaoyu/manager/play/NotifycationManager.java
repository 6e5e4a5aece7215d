/*
 * Builds and posts the single playback notification for a service, using a custom RemoteViews
 * layout with a cover image, a title and a play button. The button sends a broadcast to
 * NotificationReceiver with the item id, and tapping the notification opens MainActivity. Posting
 * and cancelling both use NOTIF_ID, so each startNotification call replaces the notification shown
 * before.
 */
package com.cyrabex.hexiaoyu.manager.play;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.data.PlayInfoData;
import com.cyrabex.hexiaoyu.receiver.NotificationReceiver;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;

public class NotifycationManager {

    public static final String TAG = "NotifycationManager";
    public static final int NOTIF_ID = 1001;
    public static final String ACTION_PLAY = "action_play";
    public static final String INTENT_BUTTONID_TAG = "intent_button_tag";
    public static final String BUTTON_PLAY = "button_play";

    private final Service mService;

    private NotificationManager mNotificationManager;


    public NotifycationManager(Service service) {
        mService = service;
        mNotificationManager = (NotificationManager) service.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Clears any notifications the app left posted before this manager takes over.
        mNotificationManager.cancelAll();
    }


    public void cancelNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIF_ID);
            Log.d(TAG, "stopNotification");
        }
    }

    public void startNotification(PlayInfoData playInfoData, boolean isPlaying) {
        try {
            RequestOptions options = new RequestOptions();
            RemoteViews mRemoteViews = new RemoteViews(mService.getPackageName(),
                    R.layout.layout_play_notifycation);
            // The cover is set only for a non-empty url. Otherwise the image view keeps whatever
            // the layout defines.
            if (!TextUtils.isEmpty(playInfoData.imageUrl)) {

                // Loads the cover at 200x200 and blocks until the bitmap is ready. If the load
                // fails, the exception goes to the outer catch and nothing is posted for this
                // call.
                Bitmap bitmapBig = Glide.with(mService).asBitmap().load(playInfoData.imageUrl)
                        .apply(options).into(200, 200)
                        .get();
                mRemoteViews.setImageViewBitmap(R.id.head, bitmapBig);
            }
            mRemoteViews.setTextViewText(R.id.title, playInfoData.name);
            // While playing, the button shows the stop image; otherwise it shows the play image.
            if (isPlaying) {
                mRemoteViews.setImageViewResource(R.id.play, R.mipmap.ic_stop);//录音暂停
            } else {
                mRemoteViews.setImageViewResource(R.id.play, R.mipmap.ic_play);
            }
            Intent nfIntent = new Intent(mService, MainActivity.class);//点击通知后打开的Activity
            Intent buttonIntent = new Intent(ACTION_PLAY);
            buttonIntent.setClass(mService.getApplicationContext(), NotificationReceiver.class);
            buttonIntent.putExtra(INTENT_BUTTONID_TAG, playInfoData.id);//设置要发送的按钮的id
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras, so the button always carries the id from the latest call.
            PendingIntent intent_Play =
                    PendingIntent.getBroadcast(mService, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);//添加监听事件

            mRemoteViews.setOnClickPendingIntent(R.id.play, intent_Play);
            Notification.Builder builder;
            // From Android 8.0 a notification must name a channel. The channel is created on every
            // call, and creating it again with the same id does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//是否是8.0及以上版本
                String id = "my_channel_01";
                String name = "media_channel";
                NotificationChannel channel =
                        new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(channel);
                builder = new Notification.Builder(mService.getApplicationContext(), id);
            } else {
                builder = new Notification.Builder(mService.getApplicationContext());
            }
            builder.setContent(mRemoteViews).setContentIntent(
                    PendingIntent.getActivity(mService, 0, nfIntent, 0))
                    .setSmallIcon(R.mipmap.icon_app)
                    .setWhen(System.currentTimeMillis());
            mNotificationManager.notify(NOTIF_ID, builder.build());

            Log.d(TAG, "startNotification " + isPlaying);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

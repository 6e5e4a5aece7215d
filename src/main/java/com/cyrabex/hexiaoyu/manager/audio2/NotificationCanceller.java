/*
 * Constructing an instance gets the platform notification service through the given service's
 * application context and at once cancels every notification this app has posted; nothing else
 * runs afterwards.
 */
package com.cyrabex.hexiaoyu.manager.audio2;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

/**
 * 通知栏操作类
 */
public class NotificationCanceller {
    private NotificationManager notificationManager;
    private final Service service;

    public NotificationCanceller(Service service) {
        this.service = service;

        notificationManager = (NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}

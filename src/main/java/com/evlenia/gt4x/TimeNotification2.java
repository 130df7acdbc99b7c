/*
 * When its broadcast arrives, posts a notification that uses the TRY_PLAY_AGAIN_NOTIFICATION
 * string as text, the app name as title and the app icon. Tapping it opens GlassTowerWorld and
 * dismisses it. Its log entries carry the TimeNotification.java tag.
 */
package com.evlenia.gt4x;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class TimeNotification2  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("TimeNotification.java", "onReceive");
        String text = context.getString(R.string.TRY_PLAY_AGAIN_NOTIFICATION);
        String title = context.getString(R.string.app_name);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon);
        int smallIcon = R.drawable.icon;
        Intent mainIntent = new Intent(context.getApplicationContext(), GlassTowerWorld.class);
        String notificationData = "This is data!";
        mainIntent.putExtra("NOTIFICATION_DATA", notificationData);
        // The time-stamped data URI keeps each intent distinct, so FLAG_CANCEL_CURRENT with
        // request code 0 does not cancel the pending intents of notifications already posted.
        mainIntent.setData(Uri.parse("content://" + System.currentTimeMillis()));
        PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context.getApplicationContext())
                .setWhen(System.currentTimeMillis())
                .setContentText(text)
                .setContentTitle(title)
                .setSmallIcon(smallIcon)
                .setAutoCancel(true)
                .setTicker(title)
                .setLargeIcon(largeIcon)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent);
        Notification mainNotification = notiBuilder.build();
        // The ID is the current time in milliseconds cast to int, which gives each notification
        // its own slot instead of overwriting the previous one.
        notificationManager.notify((int)System.currentTimeMillis(), mainNotification);
    }
}

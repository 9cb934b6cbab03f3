/*
 * Posts the reminder notification when its alarm broadcast arrives. onReceive fetches the
 * notification service, then showNotification builds the notification on the app's channel, and
 * tapping it opens FullActivity on top of its parent back stack.
 */
package com.talritia;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.talritia.wbbfishing.R;

public class NotifyBroadCast extends BroadcastReceiver
{
    private NotificationManager mNM;
    /**
     * The id reuses a string resource id, and notify with the same id replaces the previous
     * reminder instead of adding another.
     */
    private int NOTIFICATION = R.string.local_service_started;

    @Override
    public void onReceive(Context context, Intent ai)
    {
        mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        showNotification(context);

    }

    private void showNotification(Context context)
    {

            // Set on the builder first but replaced by contentIntent2 below, so taps use the
            // back-stack intent.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, FullActivity.class), Build.VERSION.SDK_INT >=Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT);


            NotificationCompat.Builder builder=new NotificationCompat.Builder(context, GlobalApp.NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.mipmap.notification)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setContentTitle(context.getResources().getString(R.string.app_name))
            .setContentText(context.getResources().getString(R.string.JerryHungry));

          Intent intent = new Intent(context, FullActivity.class);
          TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

          // Adds the back stack for the Intent (but not the Intent itself)
          stackBuilder.addParentStack(FullActivity.class);

          // Adds the Intent that starts the Activity to the top of the stack
          stackBuilder.addNextIntent(intent);

          PendingIntent contentIntent2=null;
          // FLAG_IMMUTABLE exists only from API 23, hence the version check; UPDATE_CURRENT reuses
          // the pending intent for request code 0 and refreshes it.
          if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M )
              contentIntent2 = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE |  PendingIntent.FLAG_UPDATE_CURRENT);
          else
              contentIntent2 = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

          builder.setContentIntent(contentIntent2);


            // Send the notification.
        mNM.notify(NOTIFICATION, builder.build());


    }
}

/*
 * Registers the game's notification channel when the application starts, named after the app_name
 * string with default importance; the channel ID comes from the static field, read only at that
 * moment.
 */
package com.talritia.game_services;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Base application of the game. Subclasses set NOTIFICATION_CHANNEL_ID before super.onCreate().
 */
public class GLSupportApp extends Application
{
    /**
     * Static and shared app-wide; its value counts only when onCreate builds the channel.
     */
    public static String NOTIFICATION_CHANNEL_ID;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Notification channels exist from API 26.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Creating a channel with an ID that already exists adds no second channel, so running
            // this at every start does no harm.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}

/*
 * Sets the notification channel id, which NotifyBroadCast also uses, before the parent's onCreate
 * runs.
 */
package com.talritia;

import com.talritia.game_services.GLSupportApp;

public class GlobalApp extends  GLSupportApp
{

        @Override
        public void onCreate()
        {
                NOTIFICATION_CHANNEL_ID = "FishingPushes";
                super.onCreate();
        }
}

/*
 * Robolectric tests of the start path. They check the application's notification channel, then
 * what FullActivity does when it starts, then the service it starts and the alarm and notification
 * that follow. Each test builds its own activity, and the service is built from the exact intent
 * the activity started. Lines prefixed "AZA" print what started to the run's output.
 */
package com.talritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.talritia.wbbfishing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The app's start as Android runs it: GlobalApp, then FullActivity, which starts LocalService,
 * whose alarm posts the reminder. Also the README's start command: it prints what started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFullActivity.class)
public class StartTest
{
    /**
     * RuntimeEnvironment.getApplication returns the application Robolectric created from the
     * manifest, so the instanceof check tests the class the manifest declares.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private LocalService startAppAndService()
    {
        FullActivity activity = Robolectric.buildActivity(FullActivity.class).setup().get();
        // getNextStartedService takes the oldest service start, which the first test expects to be
        // LocalService.
        Intent started = shadowOf(activity).getNextStartedService();
        System.out.println("AZA started service " + started.getComponent().getClassName());
        // Only onCreate runs, not onStartCommand, so the tests below expect the alarm and the
        // self-stop to come from creation.
        return Robolectric.buildService(LocalService.class, started).create().get();
    }

    @Test
    public void appStartsWithChannelAnalyticsAdsAndService()
    {
        assertTrue(app instanceof GlobalApp);
        // The channel exists before any activity is built, since it belongs to application start.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("FishingPushes");
        System.out.println("AZA started notification channel " + channel.getId());
        assertEquals(app.getString(R.string.app_name), channel.getName());

        FullActivity activity = Robolectric.buildActivity(FullActivity.class).setup().get();

        // FullActivity.main is expected to hold the activity that was just started.
        assertSame(activity, FullActivity.main);
        assertTrue(FlurryAgent.isSessionActive());
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags; a nonzero mask means the screen
        // stays on while the game is shown.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals("com.talritia.wbbfishing", service.getComponent().getPackageName());
        assertEquals("com.talritia.LocalService", service.getComponent().getClassName());
    }

    @Test
    public void serviceSchedulesWeeklyReminderAndStops()
    {
        long before = System.currentTimeMillis();
        LocalService service = startAppAndService();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        System.out.println("AZA started reminder alarm at " + new java.util.Date(alarm.getTriggerAtMs()));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // One week in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604800000.
        long week = 7L * 24 * 60 * 60 * 1000;
        // The service read the clock at some point between before and now, so the trigger must
        // fall one week after a time in that span.
        assertTrue(alarm.getTriggerAtMs() >= before + week && alarm.getTriggerAtMs() <= System.currentTimeMillis() + week);
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(NotifyBroadCast.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The service is expected to stop itself once the alarm is set.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // onBind returns a LocalBinder whose getService gives back this same service.
        assertSame(service, ((LocalService.LocalBinder) service.onBind(new Intent())).getService());
    }

    @Test
    public void alarmPostsReminderThatOpensTheGame() throws Exception
    {
        startAppAndService();
        // Sending the alarm's PendingIntent broadcasts to NotifyBroadCast as if the alarm had gone
        // off, and idling delivers that broadcast.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The reminder is posted under the ID R.string.local_service_started.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(R.string.local_service_started);
        assertEquals("FishingPushes", notification.getChannelId());
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.JerryHungry), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.notification, notification.getSmallIcon().getResId());
        // With FLAG_AUTO_CANCEL set, tapping the notification removes it.
        assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        PendingIntent tap = notification.contentIntent;
        assertTrue(shadowOf(tap).isActivity());
        // A tap opens a stack of activities; the last intent, the one on top, must be
        // FullActivity.
        Intent[] stack = shadowOf(tap).getSavedIntents();
        assertEquals(FullActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
    }
}

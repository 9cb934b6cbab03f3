package com.talritia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

/**
 * Started from FullActivity. It only schedules a reminder alarm and then stops itself.
 */
public class LocalService extends Service
{
    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder
    {
        LocalService getService()
        {
            // Return this instance of LocalService so clients can call public methods
            return LocalService.this;
        }
    }




    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
       return START_STICKY;
    }


    // This is the object that receives interactions from clients.
    private final IBinder mBinder = new LocalBinder();


    /**
     * When binding to the service, we return the local binder.
     */
    @Override
    public IBinder onBind(Intent intent)
    {

        return mBinder;
    }

    @Override
    public void onCreate() {


        // Schedule a one-time alarm for the notification

        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intentAlarm = new Intent(this, NotifyBroadCast.class);


        PendingIntent alarmIntent=null;
        // FLAG_IMMUTABLE exists from API 23. Request code 0 and the same intent give the same
        // PendingIntent, so set replaces any earlier alarm and the reminder stays 7 days after the
        // latest start.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) alarmIntent = PendingIntent.getBroadcast(this, 0, intentAlarm, PendingIntent.FLAG_IMMUTABLE);
        else alarmIntent = PendingIntent.getBroadcast(this, 0, intentAlarm, 0);

        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The L suffix keeps the arithmetic in long.
        long poptime = 7L * 24 * 60 * 60 * 1000;  //7 days
        // Wall-clock time that wakes the device. From API 19, set is inexact.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ poptime, alarmIntent);


        // The alarm stays registered after the service stops.
        stopSelf();
    }


    @Override
    public void onDestroy() {
    }
}

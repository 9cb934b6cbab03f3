/*
 * Connects Flurry Analytics to an activity. onCreate configures the agent with the flurry_key
 * string, onStart and onStop open and close a session, and sendFlurry logs a named event with
 * string parameters.
 */
package com.talritia.game_services.utils;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.talritia.game_services.R;

import java.util.HashMap;

/**
 * Flurry Analytics helper that follows the activity's lifecycle.
 */
public class ServiceHelperActivity
{
    public void onCreate(Activity activity)
    {
        // Runs first, so the session and event calls that follow use an agent that already has its
        // key.
        new FlurryAgent.Builder().build(activity, activity.getResources().getString(R.string.flurry_key));
    }

    public void onStart(Activity activity)
    {
        FlurryAgent.onStartSession(activity);
    }

    public void onStop(Activity activity)
    {
        FlurryAgent.onEndSession(activity);
    }

    /**
     * Flurry needs nothing when the activity is destroyed.
     */
    public void onDestroy(Activity activity)
    {
    }

    public void sendFlurry(String eventName, HashMap<String, String> params)
    {
        FlurryAgent.logEvent(eventName, params);
    }
}

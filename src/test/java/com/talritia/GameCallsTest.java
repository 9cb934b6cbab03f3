/*
 * Robolectric tests of FullActivity's static entry points other than ads and purchases: the rate
 * dialog, Flurry events, sharing, opening links and the more-games link. Results are read from
 * Robolectric's shadows, namely the started intents, the latest dialog and the native callbacks
 * that ShadowFullActivity records. FlurryAgent.logEvent is shadowed so that each event is recorded
 * while Flurry's own method still runs and decides the status.
 */
package com.talritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.talritia.wbbfishing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native side's calls into FullActivity: rate dialog, analytics, invite and links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFullActivity.class, GameCallsTest.ShadowFlurryAgent.class})
public class GameCallsTest
{
    /** Records each event that reaches Flurry with the status the real FlurryAgent returns. */
    @Implements(FlurryAgent.class)
    public static class ShadowFlurryAgent
    {
        /**
         * Each entry reads "name params status", the exact form analyticsEventReachesFlurry
         * compares against; nothing in this file clears it.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> params)
        {
            // Goes through the reflector to run FlurryAgent's own logEvent rather than this
            // shadow, so the recorded status is the one Flurry itself returns.
            FlurryEventRecordStatus status = reflector(FlurryAgentReflector.class).logEvent(name, params);
            events.add(name + " " + params + " " + status);
            return status;
        }
    }

    // With @Static and @Direct, a call reaches FlurryAgent's real static method and skips the
    // shadow; calling FlurryAgent.logEvent directly from the shadow would call the shadow again
    // and recurse.
    @ForType(FlurryAgent.class)
    interface FlurryAgentReflector
    {
        @Static
        @Direct
        FlurryEventRecordStatus logEvent(String name, Map<String, String> params);
    }

    private FullActivity activity;
    private ShadowFullActivity game;

    @Before
    public void startGame()
    {
        activity = Robolectric.buildActivity(FullActivity.class).setup().get();
        game = Shadow.extract(activity);
    }

    private Dialog showRateDialog()
    {
        // The assertions below read back the message, both button labels and the link; the first
        // string is not checked.
        FullActivity.checkRate("Rate us", "Do you like fishing?", "Rate now", "Later", "market://details?id=com.talritia.wbbfishing");
        // Idling lets a dialog posted to the main looper appear before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateNowOpensUrlThenCallsBackAndCloses()
    {
        Dialog dialog = showRateDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so Back does not close it and it closes only through its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Do you like fishing?", ((TextView) dialog.findViewById(R.id.rank_dialog_text1)).getText().toString());
        assertEquals("Later", ((Button) dialog.findViewById(R.id.rank_dialog_button1)).getText().toString());
        Button now = dialog.findViewById(R.id.rank_dialog_button3);
        assertEquals("Rate now", now.getText().toString());

        // This one click is expected to open the link, call rateCallback and dismiss the dialog.
        now.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.talritia.wbbfishing", opened.getDataString());
        assertEquals(List.of("rateCallback()"), game.calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateNowWithNoAppForTheLinkStillCallsBackAndCloses()
    {
        // With checkActivities on, startActivity throws ActivityNotFoundException when no activity
        // handles the intent, as on a device with no app for market links; the click must still
        // call back and close.
        shadowOf(activity.getApplication()).checkActivities(true);
        Dialog dialog = showRateDialog();

        dialog.findViewById(R.id.rank_dialog_button3).performClick();

        assertEquals(List.of("rateCallback()"), game.calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateLaterClosesWithoutCallback()
    {
        Dialog dialog = showRateDialog();
        dialog.findViewById(R.id.rank_dialog_button1).performClick();

        assertFalse(dialog.isShowing());
        // getNextStartedActivity gives null when nothing was started, so Later opens no link.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(game.calls.isEmpty());
    }

    @Test
    public void analyticsEventReachesFlurry()
    {
        // The activity start in startGame has already opened a Flurry session.
        assertTrue(FlurryAgent.isSessionActive());
        HashMap<String, String> params = new HashMap<>();
        params.put("fish", "carp");
        params.put("level", "3");

        FullActivity.sendFlurryMap("fish_caught", params);

        // kFlurryEventRecorded is the status Flurry gives when it accepts the event.
        assertEquals(List.of("fish_caught " + params + " kFlurryEventRecorded"), ShadowFlurryAgent.events);
    }

    @Test
    public void inviteSharesTryThis()
    {
        FullActivity.invite();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, as Intent.createChooser
        // builds it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.trythis), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openUrlOpensMarketAndWebLinksOnly()
    {
        // null, an empty string and a mailto link are each expected to start nothing.
        FullActivity.openUrl(null);
        FullActivity.openUrl("");
        FullActivity.openUrl("mailto:fish@example.com");
        // A single null check covers all three calls, because getNextStartedActivity takes the
        // oldest start not yet read.
        assertNull(shadowOf(activity).getNextStartedActivity());

        for (String url : new String[] {"market://details?id=x", "https://example.com/fish"})
        {
            FullActivity.openUrl(url);
            // Read straight after each call, so each intent is matched with its own URL.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(url, opened.getDataString());
        }
    }

    @Test
    public void moreGamesOpensStoreListing()
    {
        FullActivity.gotoNewGame();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.talritia.masters.google", opened.getDataString());
    }
}

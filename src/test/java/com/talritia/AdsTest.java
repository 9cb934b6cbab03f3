/*
 * Robolectric tests that make FullActivity's static ad calls the way the native side does, then
 * check the callbacks ShadowFullActivity records. Each call is followed by idling the main looper,
 * and failLoads is switched back off after every test so that failing loads do not carry over.
 */
package com.talritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/**
 * Rewarded and interstitial ads, as the native side calls them, against the stand-in ads SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFullActivity.class)
public class AdsTest
{
    private ShadowFullActivity game;

    @Before
    public void startGame()
    {
        game = Shadow.extract(Robolectric.buildActivity(FullActivity.class).setup().get());
    }

    @After
    public void network()
    {
        MobileAds.failLoads = false;
    }

    private void run(Runnable nativeCall)
    {
        nativeCall.run();
        // Runs everything queued on the main looper, so a callback posted there is recorded before
        // the next call or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedLoadsOnceWhileHeld()
    {
        run(FullActivity::requestOffers);
        run(FullActivity::requestOffers);

        // A second request while a rewarded ad is still held is expected not to load again, so
        // only one videoMsg(1) appears.
        assertEquals(List.of("videoMsg(1)"), game.calls);
    }

    @Test
    public void rewardedShowReportsReward()
    {
        run(FullActivity::showOffers);
        // Showing before any ad has loaded is expected to report nothing to the game.
        assertTrue(game.calls.isEmpty());

        run(FullActivity::requestOffers);
        run(FullActivity::showOffers);

        assertEquals(List.of("videoMsg(1)", "rewardedVideoCallBack(1)"), game.calls);
    }

    @Test
    public void interstitialLoadsThenShowsAndCloses()
    {
        run(FullActivity::requestInterstitial);
        run(FullActivity::showInterstitial);

        assertEquals(List.of("interstitialMsg(1)", "closeInterstitialCallBack()"), game.calls);
    }

    @Test
    public void failedLoadsReportZero()
    {
        MobileAds.failLoads = true;

        run(FullActivity::requestOffers);
        run(FullActivity::requestInterstitial);

        // A failed load reports 0, the same callbacks that report 1 on success.
        assertEquals(List.of("videoMsg(0)", "interstitialMsg(0)"), game.calls);
    }
}

/*
 * Loads and shows two kinds of AdMob full-screen ads, a rewarded ad and an interstitial, each kept
 * in its own field between load and display. onCreate sets the global request configuration and
 * starts the SDK. After that, each request method loads one ad into its field, and each show
 * method plays it and passes the SDK's callbacks on to the caller's listener. A request is skipped
 * while its field already holds an ad, and a show is skipped while the field is empty. Calls must
 * therefore go request, wait for onAdLoaded, then show.
 */
package com.talritia.game_services.ads;

import android.app.Activity;

import com.talritia.game_services.R;
import com.talritia.game_services.listeners.OnAdsRequestListener;
import com.talritia.game_services.listeners.OnAdsShowListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdsHandler {

    /**
     * The loaded rewarded ad, or null when none is ready. It is set by the load callback and
     * cleared after the ad is dismissed or fails to show, which lets requestOffers load a fresh
     * one.
     */
    private RewardedAd rewardedAd;
    /**
     * The loaded interstitial, or null. Unlike the rewarded ad, it is cleared as soon as the ad
     * starts showing, so a new request can begin while it is still on screen.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Static and false here, so every logging branch in the class is skipped unless this flag is
     * changed.
     */
    private static boolean DEBUG_ADS = false;
    /**
     * The configuration set here applies to ad requests made after it, so this should run before
     * the first request. With underAge true, requests are tagged for under-age consent and
     * child-directed treatment and capped at the PG rating. With false, the current configuration
     * is rebuilt unchanged.
     */
    public void onCreate(Activity context,boolean underAge) {

        MobileAds.setRequestConfiguration(underAge ? MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG)
                .build() :
                MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .build()
        );
        // The completion callback only logs; requests made before initialization finishes are not
        // held back by this class.
        MobileAds.initialize(context, initializationStatus -> {
            if(DEBUG_ADS)
                System.out.println("AZA onInitializationComplete");
        });

    }

    private AdRequest getAdRequest(){

        if(DEBUG_ADS)
            System.out.println("AZA getAdRequest");

        // One plain request with no extras, shared by both ad kinds.
        return new AdRequest.Builder().build();
    }


    /**
     * Starts an asynchronous load of the rewarded ad. The listener hears the result later, or not
     * at all when the method returns early.
     */
    public void requestOffers(Activity context, OnAdsRequestListener listener){
        if(DEBUG_ADS)
            System.out.println("AZA requestOffers1");

        // Returning while an ad is held keeps a loaded but unshown ad from being replaced. A null
        // activity leaves nothing to load with. In both cases the listener gets no callback.
        if(context==null || rewardedAd!=null)
            return;

        if(DEBUG_ADS)
            System.out.println("AZA offer: "+context.getResources().getString(R.string.admob_rewarded));

        // The ad unit ID comes from the admob_rewarded string resource; when that resource holds
        // the literal text "null", no load is made.
        if(context.getResources().getString(R.string.admob_rewarded).equals("null"))
            return;

        RewardedAd.load(context,context.getResources().getString(R.string.admob_rewarded),
                getAdRequest(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing on failure lets the next requestOffers call try again.
                        rewardedAd = null;

                        if(DEBUG_ADS)
                            System.out.println("AZA onRewardedAdFailedToLoad "+loadAdError.getMessage());

                        if(listener!=null)
                            listener.onAdFailedToLoad();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // Stored before the listener runs, so a showOffers call made from
                        // onAdLoaded finds the ad.
                        rewardedAd = ad;

                        if(DEBUG_ADS)
                            System.out.println("AZA onRewardedAdLoaded");

                        if(listener!=null)
                            listener.onAdLoaded();

                    }
                });

        if(DEBUG_ADS)
            System.out.println("AZA requestOffers2");
    }

    /**
     * Shows the held rewarded ad. If none is loaded, or the activity is null, it returns without
     * any listener call.
     */
    public void showOffers(Activity context, OnAdsShowListener listener){

        if(DEBUG_ADS)
            System.out.println("AZA showRewarded1");

        if(context==null || rewardedAd==null)
            return;

        // The callback is set before show so that the showed, failed and dismissed events reach
        // the listener.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if(DEBUG_ADS)
                    System.out.println("AZA onAdShowedFullScreenContent");
                if(listener!=null)
                    listener.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if(DEBUG_ADS)
                    System.out.println("AZA onAdFailedToShowFullScreenContent "+adError.getMessage());
                // Dropping the ad after a failed show lets requestOffers load another one.
                rewardedAd = null;
                    if(listener!=null)
                        listener.onAdFailedToShowFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if(DEBUG_ADS)
                    System.out.println("AZA onAdDismissedFullScreenContent");
                // A rewarded ad is cleared only here and on a failed show, so while it is on
                // screen requestOffers still sees it and does nothing.
                rewardedAd = null;
                if(listener!=null)
                    listener.onAdDismissedFullScreenContent();
            }
        });

        // onAdRewarded is raised from this reward lambda, separate from the full-screen callbacks,
        // so the listener sees reward and dismissal as two events.
        rewardedAd.show(context, rewardItem -> {

            if(DEBUG_ADS)
                System.out.println("AZA onUserEarnedReward");

            if(listener!=null)
                listener.onAdRewarded();

        });

        if(DEBUG_ADS)
            System.out.println("AZA showRewarded2");

    }

    /**
     * Same flow as requestOffers for the interstitial, using the admob_interstitial resource. A
     * held ad or a null activity makes it return with no listener call.
     */
    public void requestInterstitial(Activity context, OnAdsRequestListener listener){

        if(DEBUG_ADS)
            System.out.println("AZA requestInterstitial1");

        if(context==null || mInterstitialAd!=null)
            return;

        if(DEBUG_ADS)
            System.out.println("AZA interstitial: "+context.getResources().getString(R.string.admob_interstitial));

        // Literal text "null" in the resource disables loading.
        if(context.getResources().getString(R.string.admob_interstitial).equals("null"))
            return;

        InterstitialAd.load(context,
                context.getResources().getString(R.string.admob_interstitial),
                getAdRequest(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing on failure allows a retry on the next call.
                        mInterstitialAd = null;
                        if(DEBUG_ADS)
                            System.out.println("AZA onAdFailedToLoad "+loadAdError.getMessage());

                        if(listener!=null)
                            listener.onAdFailedToLoad();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        if(DEBUG_ADS)
                            System.out.println("AZA onAdLoaded");

                        if(listener!=null)
                            listener.onAdLoaded();
                    }
                });

        if(DEBUG_ADS)
            System.out.println("AZA requestInterstitial2");

    }

    /**
     * Returns silently when no interstitial is loaded or the activity is null.
     */
    public void showInterstitial(Activity context, OnAdsShowListener listener) {

        if(DEBUG_ADS)
            System.out.println("AZA showInterstitial1");

        if(context==null || mInterstitialAd==null)
            return;

        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            // Dismissal only forwards the event; the field was already cleared when the ad was
            // shown.
            @Override
            public void onAdDismissedFullScreenContent() {
                if(DEBUG_ADS)
                    System.out.println("AZA onAdDismissedFullScreenContent");
                if(listener!=null)
                    listener.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if(DEBUG_ADS)
                    System.out.println("AZA onAdFailedToShowFullScreenContent "+adError.getMessage());
                // Cleared on a failed show so a new request can load.
                mInterstitialAd = null;
                if(listener!=null)
                    listener.onAdFailedToShowFullScreenContent();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared at show time, so from here showInterstitial does nothing until a new
                // interstitial loads.
                mInterstitialAd = null;
                if(DEBUG_ADS)
                    System.out.println("AZA onAdShowedFullScreenContent");
                if(listener!=null)
                    listener.onAdShowedFullScreenContent();
            }
        });

        mInterstitialAd.show(context);
        if(DEBUG_ADS)
            System.out.println("AZA showInterstitial2");

    }

}

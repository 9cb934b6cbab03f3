/*
 * Connects the native game engine to Android billing, ads, sharing and links. onCreate stores the
 * single activity in the static main field; static entry points then reach that instance, do their
 * work on the UI or handler thread, and pass each outcome back to native code by calling a native
 * method inside runOnGLThread. The lifecycle methods forward each event to the service helper
 * before the engine's own handling. onCreate also builds the ads handler and starts LocalService.
 * Rewarded-ad results pass through the rewarded flag, which showOffers clears and onAdRewarded
 * sets before dismissal reports it.
 */
package com.talritia;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.talritia.game_services.ads.AdsHandler;
import com.talritia.game_services.inapp.InappHandler;
import com.talritia.game_services.listeners.OnAdsRequestListener;
import com.talritia.game_services.listeners.OnAdsShowListener;
import com.talritia.game_services.listeners.OnPurchaseListener;
import com.talritia.game_services.utils.ServiceHelperActivity;
import com.talritia.wbbfishing.R;

import java.util.HashMap;
import java.util.List;

public class FullActivity extends org.cocos2dx.lib.Cocos2dxActivity
{
    /**
     * Most recently created activity, null until onCreate runs; every static method reaches the
     * activity and its handlers through this field.
     */
    static FullActivity main = null;
    /**
     * Created when the class loads; the no-argument Handler binds to that thread's Looper, and
     * checkRate and the four ad methods post their work through it.
     */
    static Handler handler = new Handler();

    /**
     * When true, purchase and product-list steps are printed to standard output.
     */
    private static boolean DEBUG = true;
    /**
     * Set by onAdRewarded during a rewarded ad and cleared before each show, so a dismissal
     * reports a reward only for the show that earned it.
     */
    private boolean rewarded=false;

    private AdsHandler adsHandler = null;
    /**
     * Created with the instance; it receives every lifecycle event and analytics event forwarded
     * below.
     */
    private ServiceHelperActivity serviceHelperActivity = new ServiceHelperActivity();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Published before the ads handler and service are set up; a later onCreate replaces the
        // earlier instance.
        main = this;

         if(serviceHelperActivity!=null)
            serviceHelperActivity.onCreate(this);

        // The ad request and show methods skip all ad work while this field is null, so it must be
        // built here before they run.
        adsHandler = new AdsHandler();
        adsHandler.onCreate(this, false);

        // Keeps the display on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /*****  Local service **/

        Intent i = new Intent(FullActivity.this, LocalService.class);
        // Names the service class explicitly by package and class string, so the intent only
        // reaches LocalService in this app.
        i.setComponent(new ComponentName(getPackageName(),"com.talritia.LocalService"));

        // LocalService arms a reminder alarm a week ahead in its onCreate and then stops itself,
        // so each creation of this activity schedules the reminder again from that moment.
        startService(i);
    }

    @Override
    protected void onStart()
    {
        // The helper is told before the engine's onStart, and the same order holds for stop and
        // destroy.
        if(serviceHelperActivity!=null)
            serviceHelperActivity.onStart(this);

        super.onStart();
    }

    @Override
    protected void onStop() {
        if(serviceHelperActivity!=null)
            serviceHelperActivity.onStop(this);

        super.onStop();
    }


    @Override
    protected void onDestroy()
    {
        if(serviceHelperActivity!=null)
            serviceHelperActivity.onDestroy(this);

        super.onDestroy();
    }


    /**
     * Returns at once; the rating dialog is built later on the handler's thread, so main must be
     * set by then. The later button only closes it, while the now button opens url, notifies
     * native code and then closes it.
     */
    public static void checkRate(final String title, final String subtitle,final String now, final String later, final String url)
    {
        handler.post (new Runnable()
        {	@Override
            public void run()
        {
            final Dialog dialog= new Dialog(main);
            dialog.setTitle(title);
            // Back presses and outside taps can't close it, so one of the two buttons must be
            // used.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);

            TextView t1=dialog.findViewById(R.id.rank_dialog_text1);
            t1.setText(subtitle);


            Button b1=dialog.findViewById(R.id.rank_dialog_button1);
            b1.setText(later);
            b1.setOnClickListener( new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v)
                {
                    dialog.dismiss();
                }} );


            // The now button is the layout's third button id.
            Button b2=dialog.findViewById(R.id.rank_dialog_button3);
            b2.setText(now);
            b2.setOnClickListener( new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v)
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // A device with no app for the link swallows the error here, so rateCallback
                    // still fires.
                    try {
                        main.startActivity(i);
                    }
                    catch (android.content.ActivityNotFoundException e)
                    {
                    }

                    // Native code is told after the link is launched, or fails to launch, and
                    // before the dialog closes.
                    main.rateCallback();

                    dialog.dismiss();
                }} );

            dialog.show();
        }} );
    }



    /**
     * Purchase outcomes sent to native code on the GL thread, each with a product id.
     */
    public native void onFailureEnd(String id);
    public native void onCanceledEnd(String id);
    public native void onSuccessEnd(String id);


    /**
     * Launches the billing flow for id on the UI thread and does nothing before onCreate has run.
     * Success reports the purchase's first product id, while cancel and failure report the
     * requested id.
     */
    public static void startPurchase(final String id) {
        if(main==null)return;
        try
        {
            main.runOnUiThread(() ->
            {
                InappHandler.getInstance().startPurchase(main,id,
                        new OnPurchaseListener()  {
                            @Override
                            public void onConsumeCompleted(Purchase cpurchase)
                            {
                                // A purchase with no products is dropped, and native code gets no
                                // outcome for it.
                                if(cpurchase==null || cpurchase.getProducts()==null || cpurchase.getProducts().size()==0)return;

                                if(DEBUG)
                                    System.out.println("AZA onConsumeCompleted ");

                                if(DEBUG)
                                    System.out.println("AZA onConsumeCompleted1 "+cpurchase.getProducts().get(0));

                                main.runOnGLThread(()->
                                {
                                    main.onSuccessEnd(cpurchase.getProducts().get(0));
                                });
                            }
                            @Override
                            public void onPurchaseCompleted(Purchase cpurchase)
                            {
                                if(cpurchase==null || cpurchase.getProducts()==null ||  cpurchase.getProducts().size()==0)return;

                                // Consumable products get their success from onConsumeCompleted
                                // instead, so only non-consumables report success here.
                                if(new StoreConfig().isConsumable(cpurchase))return;

                                main.runOnGLThread(()->
                                {
                                    main.onSuccessEnd(cpurchase.getProducts().get(0));
                                });
                            }
                            @Override
                            public void onUserCanceled()
                            {
                                main.runOnGLThread(()->
                                {
                                    // No Purchase exists on cancel or failure, so the id that was
                                    // asked for is reported.
                                    main.onCanceledEnd(id);
                                });
                            }
                            @Override
                            public void onPurchaseFailed(BillingResult billingResult)
                            {
                                main.runOnGLThread(()->
                                {
                                    main.onFailureEnd(id);
                                });
                            }
                        });
            });
        }catch(Throwable tr){}
    }


    /**
     * Per-product result: the product id fills both id arguments, price is the store's formatted
     * text and aprice the numeric amount in currency units.
     */
    public native void onProductRequestSuccessEnd(String productId, String localId, String title, String description, String price, float aprice);
    public native void onProductRequestFailedEnd();

    /**
     * Only acts when the store isn't ready: the ready listener is registered first, then billing
     * is prepared, so the listener is in place when readiness is signalled. If the store is
     * already ready, nothing is sent to native code.
     */
    public static void initPurchase() {
        if(main==null)return;
        try
        {
            main.runOnUiThread(() ->
            {

                if(!InappHandler.getInstance().isStoreReady())
                {
                    InappHandler.getInstance().setOnBillingReady(() ->
                    {
                          List<ProductDetails> list = InappHandler.getInstance().getInappList();

                          if(DEBUG)
                            System.out.println("AZA OnBillingReady1 "+list.size());

                        // An empty product list produces one failure callback and no per-product
                        // calls.
                        if(list==null || list.size()==0)
                        {
                            main.runOnGLThread(()->
                            {
                                main.onProductRequestFailedEnd();
                            });

                            return;
                        }

                        for(int i = 0; i < list.size(); i++)
                        {
                            ProductDetails item = list.get(i);
                            // Null entries are skipped without a callback.
                            if(item==null)
                                continue;

                            final String productId = item.getProductId();
                            final String title = item.getTitle();
                            final String description = item.getDescription();
                            // Prices come only from the one-time purchase offer.
                            final String price  = item.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            final String currencyCode = item.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                            // Converts micros to units: 1990000 micros gives 1.99.
                            final float aprice = item.getOneTimePurchaseOfferDetails().getPriceAmountMicros() /1000000.0F;

                            if(DEBUG)
                            System.out.println("AZA OnBillingReady getProductId "+productId);
                            if(DEBUG)
                            System.out.println("AZA OnBillingReady getProductId "+title);
                            if(DEBUG)
                            System.out.println("AZA OnBillingReady getProductId "+description);
                            if(DEBUG)
                            System.out.println("AZA OnBillingReady getProductId "+price);
                            if(DEBUG)
                            System.out.println("AZA OnBillingReady getProductId "+currencyCode);

                            // Each product is sent in its own GL-thread call, in list order.
                            main.runOnGLThread(()->
                            {
                                main.onProductRequestSuccessEnd(productId,productId,title,description,price,aprice);
                            });
                        }
                    });

                    InappHandler.getInstance().prepareBilling(main, new StoreConfig());
                }

            });
        }catch(Throwable tr){}
    }




    /// ANDROID INTERFACE

    static void ShareGeneric()
    {
        // Opens a chooser titled Share for plain text, with the app name as subject and the
        // trythis string as body.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, main.getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT ,main.getResources().getString(R.string.trythis));
        main.startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    /**
     * Does nothing when called.
     */
    static void consentGDPR()
    {
    }



    /**
     * videoMsg gets 1 when a rewarded ad loaded and 0 when loading failed; rewardedVideoCallBack
     * gets 1 only when the shown ad granted its reward.
     */
    public native void videoMsg(int result);
    public native void rewardedVideoCallBack(int result);

    static void requestOffers() {

        // main is checked again inside each GL runnable because that runnable runs later than the
        // ad callback.
        handler.post (() -> {

            if(main.adsHandler!=null)
            main.adsHandler.requestOffers(main, new OnAdsRequestListener() {
                @Override
                public void onAdFailedToLoad()
                {
                    if(main!=null)
                        main.runOnGLThread(()->
                        {
                            if(main!=null)
                            main.videoMsg(0);
                        });
                }

                @Override
                public void onAdLoaded()
                {
                    if(main!=null)
                        main.runOnGLThread(()->
                    {
                        if(main!=null)
                            main.videoMsg(1);
                    });
                }
            });
        });
    }

    static void showOffers() {

        handler.post (() -> {

            if(main.adsHandler!=null)
            {
                // Cleared before showing, so a reward left from an earlier show can't mark this
                // one.
                main.rewarded=false;

                main.adsHandler.showOffers(main, new OnAdsShowListener() {
                    @Override
                    public void onAdFailedToShowFullScreenContent()
                    {
                        if(main!=null)
                            main.runOnGLThread(()->
                            {
                                // A failure to show reports 0 at once; no dismissal follows in
                                // this path.
                                if(main!=null)
                                    main.rewardedVideoCallBack(0);
                            });
                    }

                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        if(main!=null)
                            main.runOnGLThread(()->
                            {
                                // The reward is decided at dismissal: onAdRewarded followed by
                                // dismissal yields 1, while dismissal alone yields 0.
                                if(main!=null)
                                    main.rewardedVideoCallBack(main.rewarded ? 1 : 0);
                            });
                    }

                    @Override
                    public void onAdRewarded()
                    {
                        if(main!=null)
                            main.rewarded=true;
                    }

                });

            }

        });
    }



    /**
     * interstitialMsg gets 1 on load and 0 on failure; closeInterstitialCallBack fires when the
     * shown interstitial is closed.
     */
    public native void interstitialMsg(int result);
    public native void closeInterstitialCallBack();

    /**
     * Loads an interstitial on the handler's thread and reports the load result through
     * interstitialMsg.
     */
    static void requestInterstitial() {

        handler.post (() -> {

            if(main.adsHandler!=null)
            main.adsHandler.requestInterstitial(main, new OnAdsRequestListener() {
                @Override
                public void onAdFailedToLoad()
                {
                    if(main!=null)
                        main.runOnGLThread(()->
                        {
                            if(main!=null)
                                main.interstitialMsg(0);
                        });
                }

                @Override
                public void onAdLoaded()
                {
                    if(main!=null)
                        main.runOnGLThread(()->
                        {
                            if(main!=null)
                                main.interstitialMsg(1);
                        });
                }
            });
        });
    }


    /**
     * Shows the loaded interstitial. Only its dismissal reaches native code, and a failure to show
     * sends nothing.
     */
    public static void showInterstitial() {

        handler.post (() -> {

            if(main.adsHandler!=null)
            main.adsHandler.showInterstitial(main, new OnAdsShowListener() {
                @Override
                public void onAdFailedToShowFullScreenContent(){}

                @Override
                public void onAdRewarded(){}

                @Override
                public void onAdShowedFullScreenContent(){}

                @Override
                public void onAdDismissedFullScreenContent() {
                    if(main!=null)
                        main.runOnGLThread(()->
                        {
                            if(main!=null)
                            main.closeInterstitialCallBack();
                        });
                }
            });
        });
    }




       /**
        * Hands an analytics event name and its parameter map to the helper on the UI thread, and
        * drops the event if no activity exists yet.
        */
       static void sendFlurryMap(final String eventName, HashMap<String, String> flurryParams) {
        if(main==null)return;
        main.runOnUiThread(()->
        {
            if(main.serviceHelperActivity!=null)
                main.serviceHelperActivity.sendFlurry(eventName,flurryParams);
        });
    }


    static void openUrl(String aurl) {

        // A null or empty link is ignored.
        if(aurl==null || aurl.isEmpty())return;


        try {

                // Only links starting with market or http, which also covers https, are opened;
                // other schemes are ignored and launch errors are swallowed.
                if(aurl.startsWith("market") || aurl.startsWith("http"))
                {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(aurl));
                        main.startActivity(i);

                }
        }
        catch (Throwable tr)
        {
        }
    }


    /************* INTERFACE **********/



    public static void invite()
    {
        // Same share sheet as ShareGeneric.
        ShareGeneric();
    }



    public static void gotoNewGame()
    {
        // Opens a fixed store listing, and any launch failure, including having no app to handle
        // it, is ignored.
        try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=com.talritia.masters.google"));
                main.startActivity(i);

            }
            catch (Throwable tr)
            {
            }

    }


    /**
     * Called after the rate dialog's now button whether or not the link opened.
     */
    public native void rateCallback();







}

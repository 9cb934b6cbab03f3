/*
 * Runs Google Play Billing for the app through one shared instance: it connects the billing
 * client, loads product details for the configured IDs, tracks owned purchases and drives the
 * purchase flow. prepareBilling is the entry point. Once the connection succeeds, it loads the
 * inventory, which fires the OnBillingReady listener, and queries owned purchases, consuming any
 * consumable one-time items still owned. startPurchase opens the Play purchase screen. Results
 * come back through onPurchasesUpdated, which consumes or acknowledges each purchase and reports
 * to the listener from the last started purchase. Every Play call is asynchronous, so the lists
 * kept here fill in only after their callbacks run.
 */
package com.talritia.game_services.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.talritia.game_services.listeners.OnBillingReady;
import com.talritia.game_services.listeners.OnPurchaseListener;

import java.util.ArrayList;
import java.util.List;

public class InappHandler implements PurchasesUpdatedListener {

    /**
     * Public and static so InappConfig gates its logging on the same flag.
     */
    public static boolean DEBUG = false;
    private static final String GOOGLE_PLAY_STORE_PACKAGE = "com.android.vending";
    private BillingClient billingClient;
    private OnBillingReady onBillingReady;
    private OnPurchaseListener purchaseListener;
    /**
     * Product details split by type and filled by prepareInventory. They start empty and are
     * cleared and refilled on each inventory query.
     */
    private List<ProductDetails> inappList = new ArrayList<>(), subList = new ArrayList<>();
    /**
     * Owned purchases from the latest purchase queries; null until the first query callback has
     * run.
     */
    private List<Purchase> purchaseSubList, purchaseInappList;
    private static InappHandler instance;
    private InappConfig config;
    /**
     * Set true on a successful setup and false on disconnect. It keeps prepareBilling from
     * starting a second connection while one is up.
     */
    private boolean connected = false;

    /**
     * Creates the single instance on the first call; later calls return the same object and its
     * state.
     */
    public static InappHandler getInstance() {
        if (instance != null)
            return instance;

        instance = new InappHandler();
        return instance;
    }

    /**
     * Returns false both when the Play Store package is missing (the lookup throws and the
     * exception is ignored) and when it is installed but disabled.
     */
    private boolean isPlayStoreInstalled(Context context) {
        boolean enabled = false;

        try {

            enabled = context.getPackageManager()
                    .getPackageInfo(GOOGLE_PLAY_STORE_PACKAGE, 0)
                    .applicationInfo
                    .enabled;

        } catch (PackageManager.NameNotFoundException e) {

        }

        return enabled;

    }

    /**
     * Without an installed Play Store it returns before storing the config or building a client,
     * so isStoreReady stays false and purchases cannot start.
     */
    public void prepareBilling(Context act, InappConfig cfg) {
        if (DEBUG)
            System.out.println("AZA prepareBilling");

        if (!isPlayStoreInstalled(act)) {
            if (DEBUG)
                System.out.println("AZA No google play store");
            return;
        }

        this.config = cfg;

        // The client is built once and reused, with pending purchases enabled and this object as
        // the listener for every purchase update; later calls only restart the connection.
        if (billingClient == null)
            billingClient = BillingClient.newBuilder(act).setListener(this).enablePendingPurchases().build();

        if (connected)
            return;

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup marks the client connected and loads data. Any other code only
                // logs, and nothing here retries.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (DEBUG)
                        System.out.println("AZA onBillingSetupFinished OK");

                    connected = true;
                    // Inventory is requested before owned purchases, but both run asynchronously,
                    // so their callbacks may finish in either order.
                    prepareInventory(cfg);
                    retrievePurchase(act, cfg);
                } else {
                    if (DEBUG)
                        System.out.println("AZA onBillingSetupFinished FAILED");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (DEBUG)
                    System.out.println("AZA onBillingServiceDisconnected");
                connected = false;
                // Reconnects by calling prepareBilling again with the same activity and config.
                // Since connected was just reset, a new connection is started.
                if (act != null && cfg != null)
                    prepareBilling(act, cfg);
            }
        });
    }

    public List<ProductDetails> getInappList() {
        return inappList;
    }

    public List<ProductDetails> getSubsList() {
        return subList;
    }

    /**
     * True once a billing client has been built, whether or not its connection is up.
     */
    public boolean isStoreReady() {
        return billingClient != null;
    }

    public void setOnBillingReady(OnBillingReady onBillingReady) {
        this.onBillingReady = onBillingReady;
    }

    /**
     * With no client yet, it hands off to prepareBilling, which queries purchases itself after a
     * successful connection. Otherwise it starts two separate queries, one for subscriptions and
     * one for one-time products. The subscription result is only stored.
     */
    public void retrievePurchase(Context context, InappConfig config) {
        if (billingClient == null) {
            prepareBilling(context, config);
            return;
        }
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> this.purchaseSubList = purchases);

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (billingResult, purchases) -> {
            purchaseInappList = purchases;
            // Once one-time purchases arrive, any consumable items still owned are consumed.
            checkConsumable();
        });
    }

    /**
     * Runs on each one-time purchase query result; with no config set, nothing is consumed.
     */
    private void checkConsumable() {
        if (purchaseInappList == null) return;

        for (Purchase p : purchaseInappList)

            if (config != null && config.isConsumable(p))
                forceConsume(p);

    }

    /**
     * Starts a new query but returns the field as it is now, before that query's callback runs, so
     * the first call after startup may return null. It also returns null without the Play Store.
     */
    public List<Purchase> getSubPurchaseList(Context context, InappConfig config) {
        if (!isPlayStoreInstalled(context)) {
            if (DEBUG)
                System.out.println("AZA No google play store");
            return null;
        }
        retrievePurchase(context, config);
        return purchaseSubList;
    }

    /**
     * Same as getSubPurchaseList, for one-time purchases.
     */
    public List<Purchase> getPurchaseInappList(Context context, InappConfig config) {
        if (!isPlayStoreInstalled(context)) {
            if (DEBUG)
                System.out.println("AZA No google play store");
            return null;
        }

        retrievePurchase(context, config);
        return purchaseInappList;
    }

    /**
     * Needs a connected client and a non-null config; it is reached only from a successful setup.
     */
    private void prepareInventory(InappConfig config) {

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(config.getProductList()).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {

            // Clearing inside the callback keeps the old lists readable until new details arrive.
            inappList.clear();
            subList.clear();

            if (DEBUG)
                System.out.println("AZA queryProductDetailsAsync");

            for (ProductDetails productDetails : productDetailsList) {

                // Details of any other type go into neither list.
                if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS))
                    subList.add(productDetails);
                else if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP))
                    inappList.add(productDetails);

                if (DEBUG)
                    System.out.println("AZA queryProductDetailsAsync details " + productDetails.getProductType() + " " + productDetails.getName() + " " + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }

            // The ready listener fires after the lists are refilled, so it can read getInappList
            // and getSubsList.
            if (onBillingReady != null)
                onBillingReady.onBillingReady();

        });
    }

    /**
     * Looks the ID up in the loaded details, one-time products first, then subscriptions. The
     * listener is stored for all later purchase callbacks. If the ID is not found, no flow starts
     * and the listener is not called. It also returns early with no Play Store or no client.
     */
    public void startPurchase(Activity activity, String productId, OnPurchaseListener purchaseListener) {

        if (!isPlayStoreInstalled(activity)) {
            if (DEBUG)
                System.out.println("AZA No google play store");
            return;
        }

        if (billingClient == null)
            return;


        this.purchaseListener = purchaseListener;
        if (DEBUG)
            System.out.println("AZA startPurchase " + productId);

        ProductDetails productDetails = null;

        if (inappList != null)
            for (ProductDetails d : inappList)
                if (d.getProductId().equals(productId)) {
                    productDetails = d;
                    break;
                }

        if (productDetails == null && subList != null)
            for (ProductDetails d : subList)
                if (d.getProductId().equals(productId)) {
                    productDetails = d;
                    break;

                }

        if (productDetails != null) {
            if (DEBUG)
                System.out.println("AZA startPurchase " + productId + " found");

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    new ArrayList<>();
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

            // The outcome arrives in onPurchasesUpdated, not as a return value here.
            billingClient.launchBillingFlow(activity, billingFlowParams);
        }


    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        if (DEBUG)
            System.out.println("AZA onPurchasesUpdated ");

        // An OK result with a null purchase list falls to the last branch and is reported as a
        // failure with a null result.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            if (DEBUG)
                System.out.println("AZA onPurchasesUpdated OK");

            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (DEBUG)
                System.out.println("AZA onPurchasesUpdated CANCELED");
            if (purchaseListener != null)
                purchaseListener.onUserCanceled();
        } else {
            if (DEBUG)
                System.out.println("AZA onPurchasesUpdated FAILED");
            if (purchaseListener != null)
                purchaseListener.onPurchaseFailed(null);
        }
    }

    /**
     * Consumes a purchase by its token. On success the listener gets onPurchaseCompleted, not
     * onConsumeCompleted. Called from checkConsumable for owned items, when purchaseListener may
     * still be null, in which case nobody is told.
     */
    public void forceConsume(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
            // Handle the success of the consume operation.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (purchaseListener != null)
                    purchaseListener.onPurchaseCompleted(purchase);

            } else if (purchaseListener != null)
                purchaseListener.onPurchaseFailed(billingResult);

        });
    }

    /**
     * A purchased item that is a loaded one-time product and listed as consumable is consumed, and
     * the listener hears onConsumeCompleted once that succeeds. Any other purchased item is
     * reported as completed at once and then acknowledged if needed. A purchase in any other
     * state, such as pending, is reported as failed with a null result.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // isInapp looks only at the loaded inventory, so before prepareInventory has filled
            // inappList, a consumable item takes the non-consumable path.
            if (isInapp(purchase) && config != null && config.isConsumable(purchase)) {

                if (DEBUG)
                    System.out.println("AZA handlePurchase it's inapp and is consumable");

                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.consumeAsync(consumeParams, (billingResult, s) -> {
                    if (DEBUG)
                        System.out.println("AZA consumeAsync");
                    // Handle the success of the consume operation.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        if (DEBUG)
                            System.out.println("AZA consumeAsync OK");

                        if (purchaseListener != null)
                            purchaseListener.onConsumeCompleted(purchase);

                    } else if (purchaseListener != null) {
                        if (DEBUG)
                            System.out.println("AZA consumeAsync FAILED");
                        purchaseListener.onPurchaseFailed(billingResult);
                    }
                });

            } else {

                // The listener is told before the acknowledgement runs, and the acknowledgement
                // result is only logged.
                if (purchaseListener != null)
                    purchaseListener.onPurchaseCompleted(purchase);

                if (!purchase.isAcknowledged()) {

                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {

                        if (DEBUG)
                            System.out.println(billingResult.getDebugMessage());

                    });
                }

            }

        } else {
            if (purchaseListener != null)
                purchaseListener.onPurchaseFailed(null);
        }
    }

    /**
     * Matches the purchase's first product ID against the loaded one-time product details. An
     * empty product list or an empty inventory gives false.
     */
    private boolean isInapp(Purchase purchase) {

        if(DEBUG)
            System.out.println("AZA isInapp " + purchase.getOrderId());

        if (purchase.getProducts().size() == 0)
            return false;

        for (ProductDetails item : inappList)
            if (item.getProductId().equals(purchase.getProducts().get(0))) {
                System.out.println("AZA isInapp it' inapp");
                return true;
            }

        return false;

    }

}

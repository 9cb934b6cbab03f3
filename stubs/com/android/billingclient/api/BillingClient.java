package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Billing's client, which no registry serves. It is one store for the
 * device, so its state is static: a catalogue that is empty until a test or a run adds products,
 * and the purchases it holds as owned. A billing flow answers unpaid (USER_CANCELED) unless a
 * test's own call to setNextFlowResponse makes the next flow pay (OK) or fail (another code).
 * Answers come at once, on the calling thread. The class is its own builder.
 */
public class BillingClient
{
    public static final class BillingResponseCode
    {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType
    {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public interface ProductDetailsResponseListener
    {
        void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
    }

    public interface PurchasesResponseListener
    {
        void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface ConsumeResponseListener
    {
        void onConsumeResponse(BillingResult billingResult, String purchaseToken);
    }

    public interface AcknowledgePurchaseResponseListener
    {
        void onAcknowledgePurchaseResponse(BillingResult billingResult);
    }

    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static int nextFlowResponse = BillingResponseCode.USER_CANCELED;
    private static int tokens = 0;

    private PurchasesUpdatedListener listener;

    /** Adds a product to the store's catalogue. */
    public static void addProduct(ProductDetails product)
    {
        catalogue.put(product.getProductId(), product);
    }

    /** Test only: the answer of the next billing flow. Flows after it answer unpaid again. */
    public static void setNextFlowResponse(int responseCode)
    {
        nextFlowResponse = responseCode;
    }

    /** The store holds a new purchase of a catalogue product, with a new token, as owned. */
    public static Purchase own(String productId)
    {
        Purchase purchase = new Purchase(productId, catalogue.get(productId).getProductType(), "token-" + (++tokens));
        owned.put(purchase.getPurchaseToken(), purchase);
        return purchase;
    }

    /** Empties the catalogue and the owned purchases, and makes flows answer unpaid. */
    public static void reset()
    {
        catalogue.clear();
        owned.clear();
        nextFlowResponse = BillingResponseCode.USER_CANCELED;
    }

    public static BillingClient newBuilder(Context context)
    {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener)
    {
        this.listener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases()
    {
        return this;
    }

    public BillingClient build()
    {
        return this;
    }

    public void startConnection(BillingClientStateListener stateListener)
    {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener)
    {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList)
        {
            ProductDetails details = catalogue.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType))
                found.add(details);
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener)
    {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned.values())
            if (purchase.productType.equals(params.productType))
                found.add(purchase);
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        int responseCode = nextFlowResponse;
        nextFlowResponse = BillingResponseCode.USER_CANCELED;

        List<Purchase> bought = null;
        if (responseCode == BillingResponseCode.OK)
        {
            bought = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList)
                bought.add(own(item.productDetails.getProductId()));
        }
        listener.onPurchasesUpdated(new BillingResult(responseCode), bought);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener)
    {
        Purchase purchase = owned.remove(params.purchaseToken);
        responseListener.onConsumeResponse(new BillingResult(purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener)
    {
        Purchase purchase = owned.get(params.purchaseToken);
        if (purchase != null)
            purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK));
    }
}

/*
 * Robolectric tests of FullActivity's purchase entry points. initPurchase sends the catalogue to
 * the game and startPurchase runs a billing flow, against the static BillingClient whose
 * catalogue, owned purchases and next flow answer each test sets. The results are the native
 * callbacks ShadowFullActivity records, plus the in-app purchases still owned, read back through
 * InappHandler. setUp installs the Play Store package, since initPurchase is expected to do
 * nothing without it.
 */
package com.talritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.talritia.game_services.inapp.InappHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/**
 * initPurchase and startPurchase, as the native side calls them, against the stand-in store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFullActivity.class)
public class PurchaseTest
{
    private static final String COINS = "com.talritia.wbbfishing.c01";
    private static final String BAIT = "com.talritia.wbbfishing.c02b";

    private FullActivity activity;
    private ShadowFullActivity game;

    @Before
    public void startGameWithPlayStore() throws Exception
    {
        // One store and one InappHandler for the device: both start empty for each test.
        BillingClient.reset();
        // Sets InappHandler's static instance to null by reflection, so a handler from an earlier
        // test is not reused.
        java.lang.reflect.Field instance = InappHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        activity = Robolectric.buildActivity(FullActivity.class).setup().get();
        game = Shadow.extract(activity);
        installPlayStore();
    }

    private void installPlayStore()
    {
        PackageInfo store = new PackageInfo();
        // com.android.vending is the Play Store's package name.
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(activity.getPackageManager()).installPackage(store);
    }

    private void stock()
    {
        // Prices are in micros: 1990000 / 1000000 = 1.99, which the game receives as its float
        // price next to the formatted "$1.99".
        BillingClient.addProduct(new ProductDetails(COINS, BillingClient.ProductType.INAPP, "Coins (Fishing)", "A bag of coins", 1990000, "USD", "$1.99"));
        BillingClient.addProduct(new ProductDetails(BAIT, BillingClient.ProductType.INAPP, "Bait (Fishing)", "Golden bait", 4490000, "USD", "$4.49"));
    }

    private List<?> ownedInapps()
    {
        return InappHandler.getInstance().getPurchaseInappList(activity, new StoreConfig());
    }

    @Test
    public void productsReachTheGame()
    {
        stock();
        FullActivity.initPurchase();

        assertEquals(List.of(
                "onProductRequestSuccessEnd(" + COINS + ", " + COINS + ", Coins (Fishing), A bag of coins, $1.99, 1.99)",
                "onProductRequestSuccessEnd(" + BAIT + ", " + BAIT + ", Bait (Fishing), Golden bait, $4.49, 4.49)"), game.calls);
    }

    @Test
    public void noProductsOrNoPlayStore()
    {
        // With no Play Store, nothing is expected to reach the game. With the store back but an
        // empty catalogue, the game gets one failure.
        shadowOf(activity.getPackageManager()).removePackage("com.android.vending");
        FullActivity.initPurchase();
        assertTrue(game.calls.isEmpty());

        installPlayStore();
        FullActivity.initPurchase();
        assertEquals(List.of("onProductRequestFailedEnd()"), game.calls);
    }

    @Test
    public void paidConsumableIsConsumedAndReportedOnce()
    {
        stock();
        FullActivity.initPurchase();
        // Clears the product callbacks so that only the purchase's own callbacks are compared.
        game.calls.clear();

        // Only this next flow pays; after it, BillingClient answers unpaid again.
        BillingClient.setNextFlowResponse(BillingClient.BillingResponseCode.OK);
        FullActivity.startPurchase(COINS);

        assertEquals(List.of("onSuccessEnd(" + COINS + ")"), game.calls);
        // A paid consumable must be consumed, leaving the store owning nothing.
        assertTrue(ownedInapps().isEmpty());
    }

    @Test
    public void unpaidFailedAndUnknownPurchases()
    {
        stock();
        FullActivity.initPurchase();
        game.calls.clear();

        // No answer is set, so this flow answers USER_CANCELED and the game gets onCanceledEnd.
        FullActivity.startPurchase(COINS);
        BillingClient.setNextFlowResponse(BillingClient.BillingResponseCode.ERROR);
        FullActivity.startPurchase(BAIT);
        BillingClient.setNextFlowResponse(BillingClient.BillingResponseCode.OK);
        // An ID missing from the catalogue is expected to give no callback at all, even with a
        // paying answer queued.
        FullActivity.startPurchase("com.talritia.wbbfishing.unknown");

        assertEquals(List.of("onCanceledEnd(" + COINS + ")", "onFailureEnd(" + BAIT + ")"), game.calls);
        assertTrue(ownedInapps().isEmpty());
    }

    @Test
    public void leftoverConsumableIsConsumedOnConnect()
    {
        stock();
        // The store already owns BAIT before the game connects, like a purchase left unconsumed by
        // an earlier run.
        BillingClient.own(BAIT);

        FullActivity.initPurchase();

        assertTrue(ownedInapps().isEmpty());
    }
}

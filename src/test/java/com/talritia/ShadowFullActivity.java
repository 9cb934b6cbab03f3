/*
 * Robolectric shadow for FullActivity that replaces its native methods with recorders, so tests
 * run without the native library and compare the calls as plain strings. The list belongs to one
 * shadow, so each activity a test builds starts with an empty record.
 */
package com.talritia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game's native (C++) side: records each call of FullActivity's native methods, in
 * order, as "name(arguments)".
 */
@Implements(FullActivity.class)
public class ShadowFullActivity extends ShadowActivity
{
    /**
     * Package-private and mutable: tests read it and may clear it, as PurchaseTest does after
     * initPurchase.
     */
    final List<String> calls = new ArrayList<>();

    @Implementation
    protected void onFailureEnd(String id) { calls.add("onFailureEnd(" + id + ")"); }

    @Implementation
    protected void onCanceledEnd(String id) { calls.add("onCanceledEnd(" + id + ")"); }

    @Implementation
    protected void onSuccessEnd(String id) { calls.add("onSuccessEnd(" + id + ")"); }

    @Implementation
    protected void onProductRequestSuccessEnd(String productId, String localId, String title, String description, String price, float aprice)
    {
        // Concatenation formats the float with Float.toString, so 1.99f shows as 1.99, the form
        // PurchaseTest expects.
        calls.add("onProductRequestSuccessEnd(" + String.join(", ", productId, localId, title, description, price) + ", " + aprice + ")");
    }

    @Implementation
    protected void onProductRequestFailedEnd() { calls.add("onProductRequestFailedEnd()"); }

    @Implementation
    protected void videoMsg(int result) { calls.add("videoMsg(" + result + ")"); }

    @Implementation
    protected void rewardedVideoCallBack(int result) { calls.add("rewardedVideoCallBack(" + result + ")"); }

    @Implementation
    protected void interstitialMsg(int result) { calls.add("interstitialMsg(" + result + ")"); }

    @Implementation
    protected void closeInterstitialCallBack() { calls.add("closeInterstitialCallBack()"); }

    @Implementation
    protected void rateCallback() { calls.add("rateCallback()"); }
}

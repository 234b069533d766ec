/*
 * Each log method builds a Bundle of event parameters, and logEvent adds the current user id and
 * subscription state, then writes one info line with the package name, the event name and every
 * key=value pair. Ticket events reuse the subscription parameters and add ticket_id. setUserId and
 * clearUserData set the user data that all later events carry.
 */
package jp.co.melvabex.glay;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Records the purchase flow's analytics events. No analytics service is available, so each event
 * is written, with its parameters and the current user data, to the log under "FirebaseAnalytics".
 * The user data (hash id and subscription state) stays set until clearUserData.
 */
public class FirebaseAnalyticsProvider {

    private static final String TAG = "FirebaseAnalytics";
    /**
     * Read once from the context and put at the start of every log line.
     */
    private final String appPackage;
    private String userId;
    /**
     * Null means unknown; logEvent then leaves is_subscribed out.
     */
    private Boolean subscribed;

    public FirebaseAnalyticsProvider(Context context) {
        appPackage = context.getPackageName();
    }

    /**
     * A null isSubscribed keeps the subscription state already known.
     */
    public void setUserId(String hashId, Boolean isSubscribed) {
        // Replaced unconditionally, so a null hashId clears the user id while the subscription
        // state stays.
        userId = hashId;
        if (isSubscribed != null) {
            subscribed = isSubscribed;
        }
    }

    public void clearUserData() {
        userId = null;
        subscribed = null;
    }

    public void logTicketPurchaseEvent(String productId, int ticketId, String orderId, String hashId) {
        logEvent("ticket_purchase", ticketParams(productId, ticketId, orderId, hashId));
    }

    public void logTicketPurchaseSuccessEvent(String productId, int ticketId, String orderId, String hashId) {
        logEvent("ticket_purchase_success", ticketParams(productId, ticketId, orderId, hashId));
    }

    public void logTicketPurchaseFailureEvent(String productId, int ticketId, String orderId, String hashId) {
        logEvent("ticket_purchase_failure", ticketParams(productId, ticketId, orderId, hashId));
    }

    public void logTicketPurchasePendingEvent(String productId, int ticketId, String orderId, String hashId) {
        logEvent("ticket_purchase_pending", ticketParams(productId, ticketId, orderId, hashId));
    }

    /**
     * hashId comes before orderId here, the reverse of the ticket purchase event methods;
     * ticketParams still receives them in its own order.
     */
    public void logPurchaseAcknowledge(String productId, int ticketId, String hashId, String orderId, String message) {
        Bundle params = ticketParams(productId, ticketId, orderId, hashId);
        params.putString("message", message);
        logEvent("purchase_acknowledge", params);
    }

    public void logDeleteIncompletePurchase(String productId, int ticketId, String hashId, String orderId) {
        logEvent("delete_incomplete_purchase", ticketParams(productId, ticketId, orderId, hashId));
    }

    /**
     * Same event name as the four-argument form, with from_google added.
     */
    public void logDeleteIncompletePurchase(String productId, int ticketId, String hashId, String orderId, boolean fromGoogle) {
        Bundle params = ticketParams(productId, ticketId, orderId, hashId);
        params.putBoolean("from_google", fromGoogle);
        logEvent("delete_incomplete_purchase", params);
    }

    public void logSubscriptionPurchaseEvent(String productId, String orderId, String hashId) {
        logEvent("subscription_purchase", subscriptionParams(productId, "order_id", orderId, hashId));
    }

    public void logSubscriptionPurchaseSuccessEvent(String productId, String orderId, String hashId) {
        logEvent("subscription_purchase_success", subscriptionParams(productId, "order_id", orderId, hashId));
    }

    /**
     * The error text is stored under the key error instead of order_id.
     */
    public void logSubscriptionPurchaseFailureEvent(String productId, String error, String hashId) {
        logEvent("subscription_purchase_failure", subscriptionParams(productId, "error", error, hashId));
    }

    private Bundle ticketParams(String productId, int ticketId, String orderId, String hashId) {
        // For example productId p, ticketId 7, orderId o and hashId h give product_id=p,
        // order_id=o, hash_id=h and ticket_id=7.
        Bundle params = subscriptionParams(productId, "order_id", orderId, hashId);
        params.putInt("ticket_id", ticketId);
        return params;
    }

    private Bundle subscriptionParams(String productId, String key, String value, String hashId) {
        Bundle params = new Bundle();
        params.putString("product_id", productId);
        params.putString(key, value);
        params.putString("hash_id", hashId);
        return params;
    }

    private void logEvent(String name, Bundle params) {
        // Put even when null, so the line then shows user_id=null.
        params.putString("user_id", userId);
        if (subscribed != null) {
            params.putBoolean("is_subscribed", subscribed);
        }
        // The line is the package, a space and the event name, then space-separated pairs in the
        // Bundle's key order, for example pkg ticket_purchase product_id=p ticket_id=7 user_id=h
        // is_subscribed=true.
        StringBuilder line = new StringBuilder(appPackage).append(' ').append(name);
        for (String key : params.keySet()) {
            // Bundle.get returns a value of any type, and a null value is appended as the text
            // null.
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, line.toString());
    }
}

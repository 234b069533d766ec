package jp.co.melvabex.glay.source;

/**
 * The subscription source the in-app products screen is built with. That screen registers its
 * purchases through SubscriberDataSource, so no call of this source is in use.
 */
public interface SubscriptionDataSource {
}

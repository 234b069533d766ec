/*
 * Creates the one stateless instance on the first getInstance call; the type has no methods of its
 * own.
 */
package jp.co.melvabex.glay.source;

/**
 * The single SubscriptionDataSource of the process.
 */
public class SubscriptionRepository implements SubscriptionDataSource {

    private static SubscriptionRepository INSTANCE = null;

    public static SubscriptionRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SubscriptionRepository();
        }
        return INSTANCE;
    }
}

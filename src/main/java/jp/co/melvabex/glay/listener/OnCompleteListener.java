package jp.co.melvabex.glay.listener;

/**
 * Told when a step (such as the app status check) is done and the screen may go on.
 */
public interface OnCompleteListener {

    void onNext();
}

package jp.co.melvabex.glay.listener;

/**
 * Told when the button of a dialog or list row is clicked.
 */
public interface DialogButtonClickListener {

    void onButtonClick();
}

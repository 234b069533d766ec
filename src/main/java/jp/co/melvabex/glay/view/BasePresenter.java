package jp.co.melvabex.glay.view;

/**
 * The presenter side of a contract; its view calls subscribe and unsubscribe with its own life cycle.
 */
public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}

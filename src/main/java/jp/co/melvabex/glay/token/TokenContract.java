package jp.co.melvabex.glay.token;

import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs the push token registration with its presenter.
 */
public class TokenContract {

    public interface View extends BaseView<Presenter> {
        /** code is the server's answer code (200). */
        void tokenAdded(int code);
    }

    public interface Presenter extends BasePresenter {
        void addToken(String sessionId, String token, String platform);
    }
}

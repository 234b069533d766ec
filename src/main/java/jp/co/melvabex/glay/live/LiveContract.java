/*
 * Both interfaces are package-private, so only code in the live package, such as LivePresenter,
 * can implement or call them.
 */
package jp.co.melvabex.glay.live;

import java.util.List;

import jp.co.melvabex.glay.model.live.Live;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs the live schedule screen's view and presenter.
 */
public class LiveContract {

    interface View extends BaseView<Presenter> {
        void showLive(List<Live> liveList);
    }

    interface Presenter extends BasePresenter {
        void getLive();
    }
}

/*
 * The presenter loads one live by id, and the view receives the live through showLive and its
 * events list separately through showEvents. Both interfaces are package-private.
 */
package jp.co.melvabex.glay.live;

import java.util.List;

import jp.co.melvabex.glay.model.live.Live;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs the live detail screen's view and presenter.
 */
public class LiveDetailContract {

    interface View extends BaseView<Presenter> {
        void showEvents(List<Live.Events> events);

        void showLive(Live live);
    }

    interface Presenter extends BasePresenter {
        void getLivesbyID(int id);
    }
}

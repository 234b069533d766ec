/*
 * Pairs the recommendations screen with its presenter. The presenter takes the request values and
 * fetches, and the view receives the stream list, the response meta and the offset that the
 * request used.
 */
package jp.co.melvabex.glay.Recommends;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.recommends.Streams;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public class RecommendsContract {

    public interface View extends BaseView<Presenter> {

        void showRecommends(List<Streams> streamList, Meta meta, int offset);

    }

    public interface Presenter extends BasePresenter {

        void getRecommends(final String sessionId, String recommend_type, Integer stream_id_0, Integer stream_id_1, Integer stream_id_2, Integer limit, Integer offset);
    }
}

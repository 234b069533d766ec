package jp.co.melvabex.glay.livestreaming;

import java.util.List;

import jp.co.melvabex.glay.model.livestreaming.LiveStreamingApiResponse;
import jp.co.melvabex.glay.model.livestreamingfca.LiveStreamTopListData;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the live stream list to LiveStreamListPresenter: the streams on air and the scheduled ones,
 * each as one section.
 */
public class LiveStreamListContract {

    public interface View extends BaseView<Presenter> {

        void showLiveStreamList(List<LiveStreamTopListData> streamTopListDataList);

        void showPlan(jp.co.melvabex.glay.model.plan.Data plan, LiveStreamingApiResponse.Data liveStreamData);

        void showNoPlan();

        void showPlanError(String message);
    }

    public interface Presenter extends BasePresenter {

        void getTopStreamList(String sessionId);
    }
}

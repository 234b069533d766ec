/*
 * The presenter fetches the streams of one group by type and id, and the view either shows the
 * returned group data or reports that fetching the streams failed.
 */
package jp.co.melvabex.glay.movie;

import jp.co.melvabex.glay.model.group.GroupData;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the movie list of one group to MovieStreamListPresenter.
 */
public class MovieStreamListContract {

    public interface View extends BaseView<Presenter> {

        void showStreamData(GroupData groupData);

        void showGetStreamError();
    }

    public interface Presenter extends BasePresenter {

        void getStreamsByGroupId(String type, int id);
    }
}

package jp.co.melvabex.glay.player;

import jp.co.melvabex.glay.model.stream.Data;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the music player to MediaPlayerPresenter, which loads the playing stream's details.
 */
public class MediaPlayerContract {

    public interface View extends BaseView<Presenter> {

        void showStreamData(Data streamData);

        void showLyrics(String lyrics);

        void showNoLyrics();
    }

    public interface Presenter extends BasePresenter {

        void getStreamById(String streamId, int type);
    }
}

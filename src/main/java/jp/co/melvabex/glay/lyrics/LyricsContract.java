package jp.co.melvabex.glay.lyrics;

import jp.co.melvabex.glay.model.stream.Data;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the lyrics screen to LyricsPresenter, which loads the stream with its lyrics.
 */
public class LyricsContract {

    public interface View extends BaseView<Presenter> {

        void showStreamData(Data data);

        void showLyrics(String lyrics);

        void showNoLyrics();
    }

    public interface Presenter extends BasePresenter {

        void getStreamById(String sessionId, int streamId);
    }
}

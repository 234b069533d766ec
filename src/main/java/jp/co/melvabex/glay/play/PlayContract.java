package jp.co.melvabex.glay.play;

import jp.co.melvabex.glay.model.play.Data;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties a playlist manager, which counts plays, to PlayPresenter, which sends them.
 */
public class PlayContract {

    public interface View extends BaseView<Presenter> {

        /**
         * The plays were recorded; statusCode is the answer's code.
         */
        void createdPlays(int statusCode);

        void showUserMigrationInProgress(int errorCode, String errorMessage);

        void showUserMigrationFinished(int errorCode, String errorMessage);

        void migrationProcessFailed(int errorCode);
    }

    public interface Presenter extends BasePresenter {

        void createPlays(String sessionId, Data plays);
    }
}

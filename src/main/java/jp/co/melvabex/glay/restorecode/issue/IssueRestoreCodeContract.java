/*
 * Declares the callbacks the issuing screen must provide, one for each outcome the presenter tells
 * apart, and the single request the presenter accepts; BaseView links the two through
 * setPresenter.
 */
package jp.co.melvabex.glay.restorecode.issue;

import jp.co.melvabex.glay.model.restorecode.GetRestoreCodeApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs the restore code issuing screen with its presenter.
 */
public class IssueRestoreCodeContract {

    public interface View extends BaseView<Presenter> {
        void showRestoreCode(GetRestoreCodeApiResponse.Data data);

        void showRestoreCodeInvalid(String message);

        void showRestoreCodeExpired(String message);

        void showSessionExpired();
    }

    public interface Presenter extends BasePresenter {
        void getRestoreCode(String sessionId);
    }
}

package jp.co.melvabex.glay.restorecode.restore;

import jp.co.melvabex.glay.model.restorecode.RestoreByCodeApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs the restore code entry screen with its presenter. The invalid and expired callbacks carry
 * the server's message.
 */
public class RestoreCodeContract {

    /** Error code of a restore code the server does not know (or one already used). */
    public static final int ERROR_CODE_RESTORE_CODE_INVALID = 400601;
    /** Error code of a restore code past its expiry. */
    public static final int ERROR_CODE_RESTORE_CODE_EXPIRED = 400602;

    public interface View extends BaseView<Presenter> {
        void restoreSuccessful(RestoreByCodeApiResponse.Data data);

        void showRestoreCodeInvalid(String message);

        void showRestoreCodeExpired(String message);
    }

    public interface Presenter extends BasePresenter {
        void restoreUserByRestoreCode(String sessionId, String restoreCode);
    }
}

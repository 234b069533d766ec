package jp.co.melvabex.glay.utils;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.view.MigrationErrorView;

/**
 * Reads the server's errors block out of a failed request, for presenters that branch on its code.
 */
public class ApiErrorReader {

    /**
     * The errors block of an HTTP error body, or null for any other failure or an unreadable body.
     * The failure is reported as non-fatal either way.
     */
    public static Errors readErrors(Throwable e) {
        try {
            RetrofitException error = (RetrofitException) e;
            if (error.getKind() == RetrofitException.Kind.HTTP) {
                ApiResponseLoginError body = error.getErrorBodyAs(ApiResponseLoginError.class);
                CrashReporting.logNonFatalReport(String.valueOf(body));
                return body == null ? null : body.getErrors();
            }
            CrashReporting.logNonFatalReport(e.getLocalizedMessage());
        } catch (Exception parseError) {
            CrashReporting.logNonFatalReport(parseError.getLocalizedMessage());
        }
        return null;
    }

    /**
     * The error code of an errors block from readErrors, or 0 when there is none. An error body can
     * be read only once, so callers read the block first and then take its code here.
     */
    public static int codeOf(Errors errors) {
        return errors == null || errors.getCode() == null ? 0 : errors.getCode();
    }

    /**
     * Opens the view's dialog for a user migration code (in progress, finished, or the failed
     * 400018/400019); false for any other code, which the caller handles.
     */
    public static boolean showMigrationError(int code, MigrationErrorView view) {
        if (code == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_IN_PROGRESS) {
            view.showUserMigrationInProgress();
        } else if (code == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED) {
            view.showUserMigrationFinished();
        } else if (code == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_CRM_ERROR
                || code == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_TICKET_ERROR) {
            view.migrationProcessFailed(code);
        } else {
            return false;
        }
        return true;
    }
}

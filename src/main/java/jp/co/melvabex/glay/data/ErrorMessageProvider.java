/*
 * Maps numeric server error codes to user-facing text from string resources, and holds the code
 * constants other code compares against. getInstance lazily creates one shared instance with the
 * first Context passed in. Callers set errorCode and errorMessage on that instance, and
 * getErrorMessageAndCode turns errorCode into a formatted message; for 403001 it also clears the
 * stored session. The static message strings are read from resources when the class is
 * initialized. App.getApplication() must therefore already return the running application when any
 * member of this class is first touched.
 */
package jp.co.melvabex.glay.data;

import android.content.Context;
import android.util.Log;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;

public class ErrorMessageProvider {

    public static final int ERROR_CODE_INVALID_JSON_FORMAT = 799001;

    public static final int ERROR_CODE_SESSION_INVALID = 401010;

    public static final int ERROR_CODE_UPDATE_NICKNAME_400015 = 400015;
    public static final int ERROR_CODE_UPDATE_NICKNAME_400017 = 400017;
    public static final int ERROR_CODE_UPDATE_NICKNAME_409002 = 409002;
    public static final int ERROR_CODE_UPDATE_NICKNAME_409003 = 409003;

    /**
     * These strings are resolved once at class initialization, so they keep the locale in force at
     * that moment and do not follow a later language change.
     */
    public static final String ERROR_MESSAGE_UPDATE_NICKNAME_400015 = App.getApplication().getString(R.string.error_message_nickname_update_400015);
    public static final String ERROR_MESSAGE_UPDATE_NICKNAME_400017 = App.getApplication().getString(R.string.error_message_nickname_update_400017);
    public static final String ERROR_MESSAGE_UPDATE_NICKNAME_409002_03 = App.getApplication().getString(R.string.error_message_nickname_update_409002_03);
    public static final String ERROR_MESSAGE_UPDATE_NICKNAME_OTHER = App.getApplication().getString(R.string.error_message_nickname_others);

    /**
     * コメント送信でNG文言を含んでいる場合(400007)
     */
    public static final int ERROR_CODE_COMMENT_NG_WORDS = 400007;

    /**
     * コンテンツ視聴可否判定
     */
    public static final int FEEDBACK_CODE_CONTENT_NEED_TO_BE_PAID_USER = 403061;

    /**
     * コンテンツ視聴可否判定
     */
    public static final int FEEDBACK_CODE_CONTENT_NEED_TO_PURCHASE_TICKET = 403062;

    // ----------------------------------------------------
    // permit 系エラーコード 403001～403099
    // ----------------------------------------------------
    public static final int PERMIT_ERROR_NO_PLAN = 403004;
    public static final int PERMIT_ERROR_NO_TICKET = 403005;
    /**
     * These codes are private because they are only matched inside getErrorMessageAndCode, where
     * 403001 to 403003 are passed as a format argument to their strings.
     */
    private static final int PERMIT_ERROR_INVALID_SESSION_ID = 403001;
    private static final int PERMIT_ERROR_STATUS_NOT_10 = 403002;
    private static final int PERMIT_ERROR_BROADCASTED_NOT_1 = 403003;
    /**
     * This is not a code to match against: it is the number shown in the generic message when
     * errorCode is zero or negative.
     */
    private static final int UNKNOWN_ERROR_CODE = 403099;

    //ユーザ移行
    public static final int ERROR_CODE_USER_MIGRATION_IN_PROGRESS = 400021;
    public static final int ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED = 400022;
    public static final int ERROR_CODE_USER_MIGRATION_CRM_ERROR = 400018;
    public static final int ERROR_CODE_USER_MIGRATION_TICKET_ERROR = 400019;

    /**
     * Only 1420003, 1420005 and 1420006 get their own strings in getErrorMessageAndCode. The other
     * 14200xx codes here fall to the generic 403099 message, formatted with their own number.
     */
    public static final int ERROR_CODE_USER_MIGRATION_DESTINATION_IS_IN_APP_PURCHASE = 1420003;
    public static final int ERROR_CODE_USER_MIGRATION_VERIFICATION_CODE_INCORRECT = 1420005;
    public static final int ERROR_CODE_USER_MIGRATION_AUTH_CODE_EXPIRED = 1420006;
    public static final int ERROR_CODE_USER_MIGRATION_SAME_USER = 1420007;
    public static final int ERROR_CODE_USER_MIGRATION_PASSWORD_NOT_MATCH = 1420010;
    public static final int ERROR_CODE_USER_MIGRATION_HASH_ID_NOT_CORRECT = 1420011;
    public static final int ERROR_CODE_USER_MIGRATION_ACCOUNT_NOT_REGISTERED = 1420012;
    public static final int ERROR_CODE_USER_MIGRATION_SOURCE_NOT_SUBSCRIPTION_USER = 1420014;

    public static final String ERROR_MESSAGE_USER_MIGRATION_IN_PROGRESS = App.getApplication().getString(R.string.migration_in_progress);
    public static final String ERROR_MESSAGE_USER_MIGRATION_PROCESS_FINISHED = App.getApplication().getString(R.string.migration_process_completed);

    /**
     * Once created, this instance lives for the rest of the process, together with the Context it
     * was built with.
     */
    private static ErrorMessageProvider INSTANCE;

    private Context context;
    /**
     * This is shared mutable state: a value set by one caller stays until another caller
     * overwrites it. It starts at 0, which getErrorMessageAndCode reports as unknown.
     */
    private int errorCode;
    /**
     * It is stored and returned as given; getErrorMessageAndCode never reads it.
     */
    private String errorMessage;

    private ErrorMessageProvider(Context context) {
        this.context = context;
    }

    /**
     * When an instance already exists the context argument is ignored, so passing a different
     * Context later does not replace the stored one.
     */
    public static ErrorMessageProvider getInstance(Context context) {
        if(INSTANCE == null) {
            INSTANCE = new ErrorMessageProvider(context);
        }
        return INSTANCE;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Compares errorCode against each known code in turn. A positive code with no branch falls to
     * the 403099 string formatted with the code itself; for example, 1420007 yields that string
     * carrying 1420007.
     */
    public String getErrorMessageAndCode() {
        if(errorCode > 0) {
            Log.d("EMP", errorCode + "");
            // An invalid-session code wipes the app's session before the text is returned, so this
            // call is not read-only for 403001.
            if (errorCode == PERMIT_ERROR_INVALID_SESSION_ID) {
                clearSessionId();
                return context.getString(R.string.permitted_error_code_403001, errorCode);
            } else if (errorCode == PERMIT_ERROR_STATUS_NOT_10) {
                return context.getString(R.string.permitted_error_code_403002, errorCode);
            } else if (errorCode == PERMIT_ERROR_BROADCASTED_NOT_1) {
                return context.getString(R.string.permitted_error_code_403003, errorCode);
            } else if (errorCode == PERMIT_ERROR_NO_PLAN){
                return context.getString(R.string.permitted_error_code_403004);
            } else if (errorCode == PERMIT_ERROR_NO_TICKET) {
                return context.getString(R.string.permitted_error_code_403005);
            } else if (errorCode == ERROR_CODE_USER_MIGRATION_IN_PROGRESS) {
                return context.getString(R.string.permitted_error_code_400021);
            } else if (errorCode == ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED) {
                return context.getString(R.string.permitted_error_code_400022);
            }else if (errorCode == ERROR_CODE_USER_MIGRATION_CRM_ERROR || errorCode == ERROR_CODE_USER_MIGRATION_TICKET_ERROR) {
                return context.getString(R.string.migration_process_failed, errorCode);
            } else if (errorCode == ERROR_CODE_USER_MIGRATION_DESTINATION_IS_IN_APP_PURCHASE) {
                return context.getString(R.string.user_migration_error_code_1420003);
            } else if (errorCode == ERROR_CODE_USER_MIGRATION_VERIFICATION_CODE_INCORRECT) {
                return context.getString(R.string.user_migration_error_code_1420005);
            } else if (errorCode == ERROR_CODE_USER_MIGRATION_AUTH_CODE_EXPIRED) {
                return context.getString(R.string.user_migration_error_code_1420006);
            } else {
                return context.getString(R.string.permitted_error_code_403099, errorCode);
            }
        } else {
            return context.getString(R.string.permitted_error_code_403099, UNKNOWN_ERROR_CODE);
        }
    }

    private void clearSessionId() {
        App.getApplication().clearSession();
    }

}

package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.login.ApiResponseLogin;

import rx.Observable;

/**
 * Password reminder requests, delivered on the main thread like LoginService's.
 */
public class ReminderService {

    private static ReminderService instance;

    public static ReminderService getInstance() {
        if (instance == null) {
            instance = new ReminderService();
        }
        return instance;
    }

    /**
     * birthday is "yyyy-MM-dd", or null when the user gave none.
     */
    public Observable<ApiResponseLogin> reminder(String email, String birthday) {
        return LoginService.onMainThread(LoginService.provideLoginApi().reminder(email, birthday));
    }
}

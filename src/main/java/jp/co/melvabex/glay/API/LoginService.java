package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.model.login.ApiResponseLogin;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Login, login status and logout against the Fan streaming API. Requests run on the io scheduler
 * and results arrive on the main thread, so callers subscribe directly from their views.
 */
public class LoginService {

    private static LoginService instance;

    public static LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }

    static LoginApi provideLoginApi() {
        return FanStreamingRestAdapter.getRetrofit().create(LoginApi.class);
    }

    public Observable<ApiResponseLogin> login(String email, String password) {
        return onMainThread(provideLoginApi().login(email, password));
    }

    public Observable<ApiResponseLogin> isLogin() {
        return onMainThread(provideLoginApi().isLogin());
    }

    /**
     * Ends the session App holds at the time of this call.
     */
    public Observable<ApiResponseLogin> logout() {
        return onMainThread(provideLoginApi().logout(App.getSessionId()));
    }

    static <T> Observable<T> onMainThread(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

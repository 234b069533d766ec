/*
 * Registers the device's push token with the server through TokenDataSource and reports the
 * outcome to TokenContract.View. The constructor binds itself to the view with setPresenter.
 * addToken runs the request on the io scheduler and, on the main thread, delivers either the
 * server's answer code to tokenAdded or the failure's message to showError.
 */
package jp.co.melvabex.glay.token;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.source.TokenDataSource;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the push token; any failure goes to showError, so the view can keep the token pending.
 */
public class TokenPresenter implements TokenContract.Presenter {

    private final TokenDataSource tokenDataSource;
    private final TokenContract.View view;

    public TokenPresenter(TokenDataSource tokenDataSource, TokenContract.View view) {
        this.tokenDataSource = $Gson$Preconditions.checkNotNull(tokenDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // Binding in the constructor gives the view its presenter as soon as the presenter exists;
        // subscribe and unsubscribe do nothing.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void addToken(String sessionId, String token, String platform) {
        tokenDataSource.addToken(sessionId, token, platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // showError is inherited from BaseView, and the view receives whatever
                        // message the throwable carries, which can be null.
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CommonApiResponse response) {
                        // The code is passed on without checking, so a non-200 answer still
                        // reaches tokenAdded.
                        view.tokenAdded(response.getCode());
                    }
                });
    }
}

/*
 * Sends a push registration token to the server through a presenter and keeps a stored flag saying
 * whether registration is still needed: a success callback clears it and an error sets it again.
 * The constructor builds a TokenPresenter with the token repository and this view. The presenter
 * field is filled only by setPresenter, so that must happen before sendRegistrationToServer is
 * called.
 */
package jp.co.melvabex.glay.token;

import android.content.Context;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.ResumeDataStorage;

public class TokenView implements TokenContract.View {

    private final ResumeDataStorage preference;
    /**
     * Platform value sent with every token.
     */
    private static final String PLATFORM = "android";
    private TokenContract.Presenter presenter;

    public TokenView() {
        new TokenPresenter(Injection.provideTokenRepository(), this);

        preference = new ResumeDataStorage(App.getContext());
    }

    public void sendRegistrationToServer(String token) {
        // The session id is read from storage at call time, not cached.
        presenter.addToken(preference.getSessionId(), token, PLATFORM);
    }

    @Override
    public void tokenAdded(int code) {
        preference.setShouldRegisterTokenToServer(false);
    }

    @Override
    public void setPresenter(TokenContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean isActive) {

    }

    @Override
    public void showError(String errorMessage) {
        preference.setShouldRegisterTokenToServer(true);
    }

    @Override
    public Context context() {
        return null;
    }
}

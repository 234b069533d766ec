/*
 * Settings screen with one button whose label and action depend on the login status read from the
 * server. A loading dialog covers the status request. When the user is logged in, the button opens
 * a logout confirmation; confirming sends a logout request, clears the local session and the
 * session header, and closes the screen. When the user is not logged in, the button opens the
 * login selector and closes this screen. The loadingDialog field is shared by showLoading,
 * hideLoading and onDestroy.
 */
package jp.co.melvabex.glay.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.LoginService;
import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.login.ApiResponseLogin;

import rx.Observer;

/**
 * Activity for Setting
 */
public class SettingActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; init's callback writes its label and click listener.
     */
    Button btnLoginLogout;

    /**
     * Replaced by a new dialog on each showLoading call; hideLoading assumes showLoading has
     * already set it.
     */
    private Dialog        loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before init, because the status callback writes to btnLoginLogout.
        ButterKnife.bind(this);

        init();
    }

    /**
     * Initialized UI
     */
    public void init() {
        // The dialog is created before subscribing, so every callback below has a dialog to
        // dismiss.
        showLoading();

        // Call the API to check if the user is logged in to the fan streaming website or not
        LoginService.getInstance().isLogin()
                .subscribe(new Observer<ApiResponseLogin>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // On a failed status request the button keeps its layout label and gets no
                        // click listener from this screen.
                        showError("");
                    }

                    @Override
                    public void onNext(ApiResponseLogin recommendations) {
                        hideLoading();
                        // Only a value of exactly 1 counts as logged in; 0 or any other number
                        // takes the login branch.
                        if(recommendations.getData().getLogged_in() == 1) {
                            // Case : Logged in
                            btnLoginLogout.setText(getResources().getString(R.string.logout));
                            // setOnClickListener replaces any earlier listener, so the button has
                            // only the action for the latest status.
                            btnLoginLogout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmLogout();
                                }
                            });
                        } else {
                            // Case : Not logged in
                            btnLoginLogout.setText(getResources().getString(R.string.label_login));
                            btnLoginLogout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToLoginScreen();
                                    // Finishing removes Settings from the back stack, so leaving
                                    // the login flow does not return to a screen showing the old
                                    // status.
                                    finish();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Go to Login Screen
     */
    private void goToLoginScreen() {
        Intent intent = new Intent(SettingActivity.this, LoginSelectorActivity.class);
        startActivity(intent);
    }

    /**
     * Show confirm dialog to confirm logout
     */
    private void confirmLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);

        builder.setTitle(getResources().getString(R.string.logout))
                .setMessage(getResources().getString(R.string.logout_confirmation_message))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel only closes the dialog; the session and the button stay as they
                        // were.
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Both the reply and any error are ignored, and the local cleanup below
                        // runs right away without waiting, so the app ends up logged out locally
                        // whatever the server answers.
                        LoginService.getInstance().logout().subscribe(response -> { }, error -> { });
                        removeSessionIDRequestHeader();
                        finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Clear all user's information and remove the session id request header
     */
    private void removeSessionIDRequestHeader() {
        // The stored session is cleared first; then the session id header is removed from the
        // shared adapter headers, so later requests carry no session id.
        App.getApplication().clearSession();
        FanStreamingRestAdapter.provideFanStreamingHeaders().removeExtraHeader("X-Fanstreaming-Session-Id");
    }

    /**
     * Show Loading View
     */
    @Override
    public void showLoading() {
        // Each call builds and shows a fresh loading dialog through StatusDialog.
        loadingDialog = StatusDialog.showLoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * Hide Loading View
     */
    @Override
    public void hideLoading() {
        // Dismisses whichever dialog the last showLoading call created.
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The status request may still be running when the screen is destroyed, so a dialog that
        // is still showing is dismissed before super.onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}

/*
 * Shows an AR error message passed in the launching Intent and offers the one follow-up action
 * that fits it. newIntent builds that Intent. onCreate sets the layout and then calls init, which
 * binds the views, reads the message and picks a button by comparing the message with two string
 * resources. The settings button opens the permission settings and closes this screen. The login
 * button starts the login selector for a result, and a RESULT_OK result opens
 * AugmentedImageActivity and finishes this screen.
 */
package jp.co.melvabex.glay.arcore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class ARErrorActivity extends BaseActivity {
    private static final String EXTRA_MESSAGE = "extra.arerror.message";
    private static final int REQUEST_LOGIN = 1;

    private String message = "";

    TextView txtErrorMessage;
    Button btnGoToSetting;
    Button btnGoToLogin;
    Toolbar toolbar;
    LinearLayout toolBarBack;

    public static Intent newIntent(Context context, String message) {
        Intent intent = new Intent(context, ARErrorActivity.class);

        intent.putExtra(EXTRA_MESSAGE, message);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_arerror);

        init();
    }

    private void init() {
        ButterKnife.bind(this);

        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);

        retrieveExtra();

        txtErrorMessage.setText(message);

        // The match is on exact text: the camera-required message shows the settings button, the
        // need-to-login message shows the login button, and any other text shows neither.
        if (message.equals(getString(R.string.error_camera_required))) {
            showButton(btnGoToSetting);
        } else if (message.equals(getString(R.string.need_to_login))) {
            showButton(btnGoToLogin);
        } else {
            showButton(null);
        }
    }

    /**
     * Passing null hides both buttons, because neither field equals null; otherwise only the
     * button passed in stays visible and the other becomes GONE.
     */
    private void showButton(Button button) {
        btnGoToSetting.setVisibility(btnGoToSetting == button ? View.VISIBLE : View.GONE);
        btnGoToLogin.setVisibility(btnGoToLogin == button ? View.VISIBLE : View.GONE);
    }

    public void onClickGoToSetting() {
        App.launchPermissionSettings(ARErrorActivity.this);
        finish();
    }

    public void onClickGoToLogin() {
        Intent intent = new Intent(ARErrorActivity.this, LoginSelectorActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    private void retrieveExtra() {
        message = getIntent().getStringExtra(EXTRA_MESSAGE);
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancelled login, leaves the user on this error screen.
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(ARErrorActivity.this, AugmentedImageActivity.class));
                finish();
            }
        }
    }
}

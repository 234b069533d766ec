/*
 * Shows a screen whose one button opens LoginSelectorActivity; onCreate inflates the layout before
 * binding so the button lookup can succeed.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;

public class ToUseLoginActivity extends AppCompatActivity {

    // Bound by ToUseLoginActivity$$ViewBinder
    Button button_to_use_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_use_login);
        ButterKnife.bind(this);
    }

    /**
     * Called by the bound click listener; this activity is not finished, so it stays beneath the
     * selector.
     */
    public void goToLoginScreen() {
        Intent intent =  new Intent(ToUseLoginActivity.this, LoginSelectorActivity.class);
        startActivity(intent);
    }
}

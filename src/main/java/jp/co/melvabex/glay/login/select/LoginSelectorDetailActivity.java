/*
 * Hosts the detail step of login selection, built like the plain selector screen but with a
 * visible back control in the toolbar. init binds the views, sets up the toolbar, reuses or adds a
 * LoginSelectorDetailFragment in R.id.content, and attaches a new LoginPresenter to it. The
 * fragment ends this activity itself by setting a result and finishing.
 */
package jp.co.melvabex.glay.login.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.login.LoginPresenter;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class LoginSelectorDetailActivity extends BaseActivity {

    Toolbar toolbar;

    LinearLayout toolBarBack;

    public static Intent newIntent(Context context) { return new Intent(context, LoginSelectorDetailActivity.class); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_selector_detail);

        init();
    }

    public void init(){
        ButterKnife.bind(this);

        setUpCustomToolBar(toolbar);
        // Made visible here; clicks on it reach goBack through the binder's listener.
        toolBarBack.setVisibility(View.VISIBLE);

        LoginSelectorDetailFragment loginSelectorDetailFragment = (LoginSelectorDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (loginSelectorDetailFragment == null){
            loginSelectorDetailFragment = LoginSelectorDetailFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), loginSelectorDetailFragment, R.id.content);
        }

        new LoginPresenter(Injection.provideSubscriberRepository(), Injection.provideProductRepository(), loginSelectorDetailFragment);
    }

    /**
     * Delegates to onBackPressed so the toolbar back control behaves like the system back key.
     */
    public void goBack(){
        onBackPressed();
    }
}

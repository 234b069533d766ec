/*
 * Hosts the login selector screen. onCreate sets the layout, then init binds the toolbar views and
 * installs the custom toolbar. It then places a LoginSelectorFragment in the content container and
 * wires it to a new LoginPresenter built from the injected subscriber and product repositories.
 * The options menu offers a close item that finishes the activity.
 */
package jp.co.melvabex.glay.login.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.login.LoginPresenter;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class LoginSelectorActivity extends BaseActivity {

    Toolbar toolbar;

    LinearLayout toolBarBack;

    public static Intent newIntent(Context context) { return new Intent(context, LoginSelectorActivity.class); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_selector);

        init();
    }

    public void init(){
        // Must come before setUpCustomToolBar, because toolbar stays null until the binder assigns
        // it.
        ButterKnife.bind(this);

        setUpCustomToolBar(toolbar);

        LoginSelectorFragment loginSelectorFragment = (LoginSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // After the activity is recreated, the fragment manager already holds the restored
        // fragment in R.id.content. A new fragment is added only when none is found; otherwise two
        // fragments would stack in the container.
        if (loginSelectorFragment == null){
            loginSelectorFragment = LoginSelectorFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), loginSelectorFragment, R.id.content);
        }

        new LoginPresenter(Injection.provideSubscriberRepository(), Injection.provideProductRepository(), loginSelectorFragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_close){
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}

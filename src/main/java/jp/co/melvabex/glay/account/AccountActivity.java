/*
 * Hosts the account screen. onCreate sets the layout and calls init, which binds the toolbar views
 * and shows the back area. init then reuses or adds the AccountFragment in R.id.content and
 * creates an AccountPresenter for that fragment. Tapping the back area acts like the system back
 * press.
 */
package jp.co.melvabex.glay.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    Toolbar toolbar;

    @BindView(R.id.toolbarBack)
    LinearLayout toolBarBack;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        init();
    }
    public void init() {
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);

        // After a configuration change the fragment manager restores the fragment. It is therefore
        // looked up first and added only when absent, so no duplicate is stacked.
        AccountFragment accountFragment = (AccountFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (accountFragment == null) {
            accountFragment = AccountFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), accountFragment, R.id.content);
        }

        // A new presenter is built on every init, even for a restored fragment, and nothing here
        // keeps a reference to it.
        new AccountPresenter(Injection.providePlanRepository(), accountFragment);
    }

    @OnClick(R.id.toolbarBack)
    public void goBack() {
        onBackPressed();
    }


}

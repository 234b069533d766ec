/*
 * Hosts the plan-check screen: binds the toolbar, shows the back button, places a
 * CheckPlanFragment in R.id.content and connects it to a CheckPlanPresenter built from the plan
 * and product repositories.
 */
package jp.co.melvabex.glay.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class CheckPlanActivity extends BaseActivity {

    Toolbar toolbar;

    LinearLayout toolBarBack;

    public static Intent newIntent(Context context) {
        return new Intent(context, CheckPlanActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_plan);
        init();
    }

    public void init() {
        // Binding must come first because the next lines use toolbar and toolBarBack.
        ButterKnife.bind(this);

        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);

        CheckPlanFragment checkPlanFragment = (CheckPlanFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content);
        // After recreation the fragment manager already holds the fragment, so it is reused rather
        // than added twice. A new presenter is still built for it each time.
        if (checkPlanFragment == null) {
            checkPlanFragment = CheckPlanFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), checkPlanFragment, R.id.content);
        }
        new CheckPlanPresenter(Injection.providePlanRepository(), Injection.provideProductRepository(), checkPlanFragment);
    }

    public void goBack() {
        onBackPressed();
    }

}

/*
 * Hosts the in-app products fragment under a custom toolbar with a visible back button that calls
 * onBackPressed. Creating the view means binding the views, reusing or adding the fragment in
 * R.id.content, and then building an InAppProductPresenter. That presenter gets the product,
 * subscription and subscriber repositories from Injection, plus the fragment as its view. The
 * activity keeps no reference to the presenter, because the presenter's constructor registers it
 * on the fragment.
 */
package jp.co.melvabex.glay.inappproducts;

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

public class InAppProductsActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    Toolbar toolbar;

    @BindView(R.id.toolbarBack)
    LinearLayout toolBarBack;

    /**
     * Callers start this screen with the returned intent; it carries no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, InAppProductsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_products);
        init();
    }

    public void init() {
        // Binding must come first, because the next two lines use toolbar and toolBarBack.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);

        // After recreation the fragment manager may already hold the fragment, so it is looked up
        // before a new one is made. A new presenter is attached to whichever fragment is found.
        InAppProductsFragment inAppProductsFragment =
                (InAppProductsFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        // Adding only when absent keeps recreation from stacking a second fragment in
        // R.id.content.
        if (inAppProductsFragment == null) {
            inAppProductsFragment = InAppProductsFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), inAppProductsFragment, R.id.content);
        }

        //Load In-App Product Presenter
        new InAppProductPresenter(
                Injection.provideProductRepository(),
                Injection.provideSubscriptionRepository(),
                Injection.provideSubscriberRepository(),
                inAppProductsFragment, this);
    }

    @OnClick(R.id.toolbarBack)
    public void goBack() {
        onBackPressed();
    }
}

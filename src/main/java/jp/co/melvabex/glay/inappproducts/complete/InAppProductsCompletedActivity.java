/*
 * newIntent stores the product id as an extra, and onCreate reads it back to fill the product
 * label through a formatted string. When the extra is missing, the label is set to an empty string
 * instead. The close button only finishes the activity.
 */
package jp.co.melvabex.glay.inappproducts.complete;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.view.activity.BaseActivity;

/**
 * Confirms a completed in-app purchase and names the product bought.
 */
public class InAppProductsCompletedActivity extends BaseActivity {

    /**
     * newIntent and onCreate both use this key, so it must stay the same in both.
     */
    private static final String EXTRA_PRODUCT_ID = "extra.product.id";

    public static Intent newIntent(Context context, String productId) {
        Intent intent = new Intent(context, InAppProductsCompletedActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_products_completed);
        String productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        ((TextView) findViewById(R.id.txtProduct)).setText(
                productId == null ? "" : getString(R.string.label_in_app_products_completed_product, productId));
        findViewById(R.id.btnClose).setOnClickListener(v -> finish());
    }
}

/*
 * Shows the screen that follows a successful account deletion: a toolbar with a Close action
 * instead of a back button, and an AccountDeletionCompletedFragment in R.id.content. Tapping Close
 * ends this activity.
 */
package jp.co.melvabex.glay.deleteaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class AccountDeletionCompletedActivity extends BaseActivity {

    Toolbar toolbar;

    LinearLayout toolBarBack;

    ImageView toolbarLogo;

    TextView toolbarClose;

    TextView toolbarTitle;

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, AccountDeletionCompletedActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_deletion_completed);
        init();
    }

    public void init() {
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        // Back is hidden and Close is shown, so the toolbar offers only Close as its way out.
        toolBarBack.setVisibility(View.GONE);
        toolbarClose.setVisibility(View.VISIBLE);
        toolbarLogo.setVisibility(View.GONE);
        toolbarTitle.setText(getString(R.string.label_unregister));
        AccountDeletionCompletedFragment accountDeletionCompletedFragment = (AccountDeletionCompletedFragment)
                getSupportFragmentManager().findFragmentById(R.id.content);

        // After recreation the restored fragment is reused; a new one is added only when
        // R.id.content holds none.
        if (accountDeletionCompletedFragment == null) {

            accountDeletionCompletedFragment = AccountDeletionCompletedFragment.newInstance();

            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), accountDeletionCompletedFragment, R.id.content);
        }
    }

    /**
     * No result code is set, but AccountDeletionFragment, which started this screen, checks only
     * the request code and then closes its own activity.
     */
    public void onClickClose(){
        finish();
    }
}

/*
 * Screen that hosts IssueRestoreCodeFragment and connects it to an IssueRestoreCodePresenter
 * backed by the injected restore code repository. onCreate sets the layout and then calls init,
 * which binds views, shows the back and close controls, hides the logo, sets the title and adds
 * the fragment only if none exists. Back delegates to onBackPressed, while close finishes with
 * RESULT_OK.
 */
package jp.co.melvabex.glay.restorecode.issue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class IssueRestoreCodeActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout toolBarBack;
    TextView txtTitle;
    TextView txtClose;
    ImageView logo;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, IssueRestoreCodeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_restore_code);
        init();
    }

    public void init() {
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);

        toolBarBack.setVisibility(View.VISIBLE);
        logo.setVisibility(View.GONE);
        txtTitle.setText(getString(R.string.hangover_device));
        txtClose.setVisibility(View.VISIBLE);

        IssueRestoreCodeFragment issueRestoreCodeFragment =
                (IssueRestoreCodeFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.content);

        // A fragment restored after recreation is reused rather than duplicated.
        if (issueRestoreCodeFragment == null) {
            issueRestoreCodeFragment = IssueRestoreCodeFragment.newInstance();
            // Add the Fragment to the layout
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    issueRestoreCodeFragment, R.id.content);
        }

        // Create the presenter
        new IssueRestoreCodePresenter(
                Injection.provideRestoreCodeRepository(),
                issueRestoreCodeFragment);
    }

    public void goBack() {
        onBackPressed();
    }

    /**
     * RESULT_OK lets the caller tell close apart from back, because the back path sets no result
     * and so leaves the activity's default of RESULT_CANCELED.
     */
    public void onClickClose() {
        setResult(RESULT_OK);
        finish();
    }
}

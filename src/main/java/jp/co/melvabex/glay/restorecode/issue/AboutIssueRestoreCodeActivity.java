/*
 * Screen that hosts AboutIssueRestoreCodeFragment beneath a custom toolbar. onCreate sets the
 * layout and then calls init, which binds views, shows the back button, hides the logo and sets
 * the title. init adds the fragment only when the content container is empty. goBack, wired to the
 * back button by the binder, delegates to onBackPressed.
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

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class AboutIssueRestoreCodeActivity extends BaseActivity {

    /**
     * Package-private so the generated binder in this package can assign them directly.
     */
    Toolbar toolbar;
    LinearLayout toolBarBack;
    ImageView logo;
    TextView txtTitle;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AboutIssueRestoreCodeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_issue_restore_code);
        // init must follow setContentView, because binding looks up ids in the inflated layout.
        init();
    }


    public void init() {
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);

        toolBarBack.setVisibility(View.VISIBLE);
        logo.setVisibility(View.GONE);
        txtTitle.setText(getString(R.string.hangover_device));

        AboutIssueRestoreCodeFragment aboutIssueRestoreCodeFragment =
                (AboutIssueRestoreCodeFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.content);

        // After recreation the fragment manager restores the fragment itself, so this check
        // prevents adding a second copy.
        if (aboutIssueRestoreCodeFragment == null) {
            aboutIssueRestoreCodeFragment = AboutIssueRestoreCodeFragment.newInstance();
            // Add the Fragment to the layout
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    aboutIssueRestoreCodeFragment, R.id.content);
        }
    }


    public void goBack() {
        onBackPressed();
    }
}

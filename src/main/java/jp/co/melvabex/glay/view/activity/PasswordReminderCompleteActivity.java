/*
 * Shows the screen reached after a successful password reminder request. Its login button and the
 * back key both just finish it, which returns to whatever activity lies beneath it in the task.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.R;

public class PasswordReminderCompleteActivity extends BaseActivity {

    Toolbar toolBar;

    private Boolean exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reminder_complete);
        // bind must run before setToolBar, which passes the bound toolBar to the inherited
        // setUpCustomToolBar.
        ButterKnife.bind(this);
        setToolBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTracker(getString(R.string.tracker_reminder_complete));
    }

    /**
     * Close this screen to return to the log in screen.
     */
    public void login(){
        finish();
    }

    /**
     * Overridden without calling super, so back always just finishes this activity.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Open the tab layout screen and close this one.
     */
    private void gotoTabLayout(){
        Intent intent = new Intent(this, TabLayoutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Set up toolbar.
     */
    public void setToolBar(){
        setUpCustomToolBar(toolBar);
    }
}

/*
 * Base screen that shows a single fragment below a toolbar with a back button and a text title.
 * onCreate inflates the shared layout, binds the views and sets up the toolbar. It then lets a
 * subclass read its intent extras, and only after that asks the subclass for a fragment.
 * Subclasses supply the title through getToolbarTitle and the content through createFragment, and
 * may override retrieveExtras and goBack.
 */
package jp.co.melvabex.glay.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.R;

public abstract class BaseFragmentContainerActivity extends BaseActivity {

    Toolbar toolBar;
    LinearLayout toolbarBackView;
    ImageView logoView;
    TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_detail);
        // Binding must happen before setUpToolBar, which uses the bound fields.
        ButterKnife.bind(this);
        setUpToolBar();
        // Extras are read before createFragment, so a subclass can build its fragment from them.
        // getToolbarTitle runs earlier, inside setUpToolBar, so the title cannot depend on values
        // read here.
        retrieveExtras();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

        // After a configuration change the fragment manager restores the earlier fragment into the
        // container. A new fragment is therefore created and added only on first launch; adding
        // one again would stack two copies.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction()
                    .add(R.id.fragmentContainer, fragment)
                    .commit();
        }
    }

    protected void retrieveExtras(){}

    public abstract String getToolbarTitle();

    public abstract Fragment createFragment();

    public void goBack(){
        finish();
    }

    private void setUpToolBar() {
        toolbarBackView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With a translucent status bar the toolbar is drawn underneath it, so the toolbar's
            // top padding is set to the status bar height to keep its content below the bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        setSupportActionBar(toolBar);

        // The title text is set only when an action bar exists after setSupportActionBar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            toolBar.setContentInsetStartWithNavigation(0);
            titleView.setText(getToolbarTitle());
        }
    }
}

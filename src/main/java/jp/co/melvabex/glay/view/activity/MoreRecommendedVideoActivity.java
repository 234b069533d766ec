/*
 * Landscape screen that hosts the more-recommended-movie fragment in R.id.content and hands a
 * player-state flag back to the screen that opened it. onCreate sets orientation, title and
 * status-bar options before setContentView, then init binds views, reads the EXTRA_PLAYER_STATE
 * flag into is_state and adds the fragment. Both the toolbar back button (goBack) and the system
 * back key go through onBackPressed, which returns the flag as a RESULT_OK result. finish then
 * plays a slide-down exit animation.
 */
package jp.co.melvabex.glay.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.fragment.more_movie_recommended.MoreMovieRecommendedFragment;

public class MoreRecommendedVideoActivity extends AppCompatActivity {

    Toolbar toolbar;
    private boolean is_state ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Android throws if requestWindowFeature is called after content is set, so this must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Status-bar colouring needs API 21 (Lollipop) or later, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(ContextCompat.getColor(MoreRecommendedVideoActivity.this, R.color.color_status_bar));
            Log.d("After Status Color",""+getWindow().getStatusBarColor());
        }
        setContentView(R.layout.activity_more_recommended_video);
        init();
    }

    public void init() {
        // Must run after setContentView because the binder looks up views in the inflated layout.
        ButterKnife.bind(this);
        getExtras();
        MoreMovieRecommendedFragment fragment = (MoreMovieRecommendedFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content);
        // A restored activity already has the fragment in R.id.content, so it is added only when
        // none is found, avoiding a duplicate.
        if (fragment == null) {
            fragment = MoreMovieRecommendedFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    fragment, R.id.content);
        }
    }

    public void goBack() {
        onBackPressed();
    }

    private void getExtras() {
        // The flag defaults to false when the key is absent.
        is_state = getIntent().getExtras().getBoolean(MoviePlayerActivity.EXTRA_PLAYER_STATE,false);
    }

    @Override
    public void onBackPressed(){
        // The launching intent is reused as the result, so its other extras are returned as well.
        Intent intent = getIntent();
        intent.putExtra(MoviePlayerActivity.EXTRA_IS_FROM_CHOSE,false);
        // Both branches put is_state itself, so the result always carries the flag explicitly,
        // even when it is false.
        if(is_state) {
            intent.putExtra(MoviePlayerActivity.EXTRA_PLAYER_STATE, true);
        }else {
            intent.putExtra(MoviePlayerActivity.EXTRA_PLAYER_STATE,false);
        }
        setResult(Activity.RESULT_OK,intent);
        finish();

    }
    @Override
    public void finish(){
        super.finish();
        // Called after super.finish so the downward exit animation replaces the default
        // transition.
        overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_down);
    }
}

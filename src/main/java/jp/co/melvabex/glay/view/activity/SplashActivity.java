/*
 * Portrait-only splash screen. It records the app version and user agent and shows the version
 * text. One Handler then runs the logo and text animations after 1.5 s and opens the top screen
 * after 2 s. Leaving the screen removes both pending tasks and finishes the activity, so neither
 * task fires later.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crash.FirebaseCrash;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.top.TopActivity;

public class SplashActivity extends AppCompatActivity {
    ImageView ivLogo;
    TextView versionView;

    Handler handler;
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);

        // Log the creation of this screen to Firebase Crash
        FirebaseCrash.log("SplashActivity Created");

        // Order matters: init binds the views and creates handler. setVersionNumber needs
        // versionView and delayBeforeAnimation needs handler, so calling either before init would
        // throw a NullPointerException.
        init();
        setVersionNumber();
        delayBeforeAnimation();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        // The version name must be stored here before setVersionNumber reads it through
        // App.getAppVersionName.
        App.setAppVersionName(this);
        App.setAppVersionCode(this);
        App.setUserAgent(this);

        Log.d("SplashActivity", "User-Agent : " + App.getUserAgentString());

        ButterKnife.bind(this);
        handler = new Handler();
        delayBeforeNextScreen();
    }

    /**
     * Move to next screen in 2 seconds
     */
    private void delayBeforeNextScreen() {
        // The animations are queued at 1500 ms, so they play for about 500 ms before this 2000 ms
        // transition.
        handler.postDelayed(splashRunnable, 2000);
    }

    /**
     * Display App version number on Splash screen
     */
    private void setVersionNumber() {
        // For example, with a title string "Ver." and a version name "1.0.3", the text reads "Ver.
        // 1.0.3".
        String version = String.format("%s %s", getResources().getString(R.string.title_splash), App.getAppVersionName());
        versionView.setText(version);
    }

    private void delayBeforeAnimation() {
        handler.postDelayed(animationRunnable, 1500);
    }

    Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            startLogoFadeInAnimation();
            startVersionTextFadeInAnimation();
        }
    };

    private void startLogoFadeInAnimation() {
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        ivLogo.startAnimation(slideUp);
    }

    private void startVersionTextFadeInAnimation() {
        Animation an = AnimationUtils.loadAnimation(this, R.anim.fadein);
        versionView.startAnimation(an);
        versionView.setVisibility(View.VISIBLE);
    }

    /**
     * Move to TopScreen
     */
    Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, TopActivity.class);
            startActivity(intent);
            // Finishing keeps the splash screen out of the back stack behind TopActivity.
            finish();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // If the screen stops before 2 s, removing both callbacks stops TopActivity from being
        // launched later from a stopped screen.
        handler.removeCallbacks(splashRunnable);
        handler.removeCallbacks(animationRunnable);
        finish();
    }


}

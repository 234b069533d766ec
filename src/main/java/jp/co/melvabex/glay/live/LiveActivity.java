/*
 * Hosts the live screen. It shows a custom toolbar with a visible back button and puts a
 * LiveFragment in the content container. It then ties that fragment to a new LivePresenter built
 * from the injected live repository; onResume reports the screen to the tracker.
 */
package jp.co.melvabex.glay.live;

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

public class LiveActivity extends BaseActivity {
	Toolbar toolbar;
	LinearLayout toolBarBack;

	public static Intent newIntent(Context context) {
		return new Intent(context, LiveActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		init();
	}

	public void init() {
		// Binding has to come first, because toolbar and toolBarBack stay null until it fills
		// them.
		ButterKnife.bind(this);
		setUpCustomToolBar(toolbar);
		toolBarBack.setVisibility(View.VISIBLE);

		// Get The Fragment
		LiveFragment liveFragment =
				(LiveFragment) getSupportFragmentManager()
						.findFragmentById(R.id.content);

		// A fragment already in the container, as after the activity is recreated, is reused
		// rather than adding a second one. A new presenter is made on every call either way.
		if (liveFragment == null) {
			liveFragment = LiveFragment.newInstance();
			// Then Starts it
			ActivityUtils.addFragmentToActivity(
					getSupportFragmentManager(),
					liveFragment,
					R.id.content);
		}
		new LivePresenter(
				this,
				Injection.provideLiveRepository(this),
				liveFragment);
	}

	/**
	 * The view binder calls this when the toolbar's back button is clicked.
	 */
	public void goBack() {
		onBackPressed();
	}

	@Override protected void onResume() {
		super.onResume();
		setTracker(getString(R.string.tracker_live));
	}
}

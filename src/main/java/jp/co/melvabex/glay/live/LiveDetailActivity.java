/*
 * Shows the detail screen for one live, whose id arrives in the intent that newIntent builds under
 * LIVE_ID. init binds views, reads the id, sets up the toolbar and then puts a LiveDetailFragment
 * for that id in the content container, tied to a new LiveDetailPresenter. onResume reports the id
 * to the tracker.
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

public class LiveDetailActivity extends BaseActivity {
	/**
	 * Stays 0 when the intent carries no extras.
	 */
	private int liveID;
	Toolbar toolbar;
	LinearLayout toolBarBack;
	public static final String LIVE_ID = "live_id";

	public static Intent newIntent(Context context, int liveID) {
		Intent intent = new Intent(context, LiveDetailActivity.class);
		intent.putExtra(LIVE_ID, liveID);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_detail);
		init();
	}

	public void init() {
		ButterKnife.bind(this);
		// The id must be read before the fragment is created below, since newInstance takes it.
		extractExtra();
		setUpCustomToolBar(toolbar);
		setToolBarVisibility();
		setToolbarTite();

		// Get The Fragment
		LiveDetailFragment liveDetailFragment =
				(LiveDetailFragment) getSupportFragmentManager()
						.findFragmentById(R.id.content);

		// A fragment found in the container keeps its own saved or argument id, and this
		// activity's liveID is not passed to it again.
		if (liveDetailFragment == null) {
			liveDetailFragment = LiveDetailFragment.newInstance(liveID);
			// Then Starts it
			ActivityUtils.addFragmentToActivity(
					getSupportFragmentManager(),
					liveDetailFragment,
					R.id.content);
		}
		new LiveDetailPresenter(
				this,
				Injection.provideLiveRepository(this),
				liveDetailFragment);
	}

	private void setToolBarVisibility() {
		toolBarBack.setVisibility(View.VISIBLE);
	}

	private void setToolbarTite() {

	}

	public void goback() {
		onBackPressed();
	}

	private void extractExtra() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			liveID = bundle.getInt(LIVE_ID);
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// The tracker text is the tracker_live_details string formatted with the id, so a liveID
		// of 12 fills its format argument with 12.
		setTracker(getString(R.string.tracker_live_details, liveID));
	}
}

/*
 * Shows one discography type as a pager of titles under a custom toolbar. newIntent packs the type
 * name, type id, discography id and start position into extras. onCreate sets the layout, then
 * init binds views, reads those extras, shapes the toolbar and attaches a DiscoTitleFragment to
 * R.id.content. A DiscoTitlePresenter is then built around that fragment, and its constructor
 * hands itself to the fragment, so the fragment holds a presenter before it loads data.
 */
package jp.co.melvabex.glay.disco.title;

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

public class DiscoTitleActivity extends BaseActivity {

  /**
   * Extra keys shared by newIntent and extractExtras; a key changed in one place and not the other
   * leaves the matching field at its default.
   */
  private static final String EXTRA_DISCO_TYPE = "extra_disco_type";
  private static final String EXTRA_DISCO_TYPE_ID = "extra_disco_type_id";
  private static final String EXTRA_DISCO_ID = "extra_disco_id";
  private static final String EXTRA_SELECTED_POSITION = "extra_selected_position";

  private String type;
  private int id;
  private int typeId;
  private int selectedPosition;

  // Views are bound by DiscoTitleActivity$$ViewBinder
  Toolbar toolbar;
  LinearLayout toolBarBack;
  TextView txtBack;
  TextView txtTitle;
  ImageView logo;

  public static Intent newIntent(Context context, String type, int typeId, int id, int selectedPosition) {
    Intent intent = new Intent(context, DiscoTitleActivity.class);
    intent.putExtra(EXTRA_DISCO_TYPE, type);
    intent.putExtra(EXTRA_DISCO_TYPE_ID, typeId);
    intent.putExtra(EXTRA_DISCO_ID, id);
    intent.putExtra(EXTRA_SELECTED_POSITION, selectedPosition);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_disco_title);
    init();
  }

  public void init() {
    // Binding has to follow setContentView in onCreate, since the binder requires every view to be
    // present.
    ButterKnife.bind(this);
    extractExtras();

    setUpCustomToolBar(toolbar);

    // The back label shows the type name passed to newIntent.
    txtBack.setText(type);
    toolBarBack.setVisibility(View.VISIBLE);
    logo.setVisibility(View.GONE);

    DiscoTitleFragment discoTitleFragment =
        (DiscoTitleFragment) getSupportFragmentManager().findFragmentById(R.id.content);

    // After recreation the restored fragment is found here and reused, so only a fresh start adds
    // a new one; a new presenter is attached in both cases.
    if (discoTitleFragment == null) {
      // Create the fragment
      discoTitleFragment = DiscoTitleFragment.newInstance(type, typeId, id, selectedPosition);
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), discoTitleFragment,
          R.id.content); //add Fragment
    }

    // Create the presenter
    new DiscoTitlePresenter(this, Injection.provideDiscoRepository(this), discoTitleFragment);
  }

  private void extractExtras() {
    Bundle extras = getIntent().getExtras();
    // With no extras, type stays null and the three ints stay 0.
    if (extras != null) {
      this.type = extras.getString(EXTRA_DISCO_TYPE);
      this.typeId = extras.getInt(EXTRA_DISCO_TYPE_ID);
      this.id = extras.getInt(EXTRA_DISCO_ID);
      this.selectedPosition = extras.getInt(EXTRA_SELECTED_POSITION);
    }
  }

  public void goBack() {
    onBackPressed();
  }

  @Override protected void onResume() {
    super.onResume();
    // The tracker string is formatted with the discography id, so each title screen reports under
    // its own id.
    setTracker(getString(R.string.tracker_disco_work, id));
  }
}

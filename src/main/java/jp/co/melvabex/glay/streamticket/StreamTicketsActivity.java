/*
 * Hosts the stream-tickets screen. It shows the custom toolbar with a visible back button and
 * reads a stream ID and a selected index from the launching intent. It then places a
 * StreamTicketsFragment into R.id.content, reusing one the fragment manager already holds. Each
 * run of init also builds a StreamTicketsPresenter from two injected repositories and that
 * fragment, and keeps no reference to it.
 */
package jp.co.melvabex.glay.streamticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class StreamTicketsActivity extends BaseActivity {

    private static final String EXTRA_STREAM_ID = "extra.stream.id";
    private static final String EXTRA_STREAM_INDEX = "extra.stream.index";

    private StreamTicketsFragment fragment;
    private int streamId;
    private int selectedIndex;

    /**
     * The extra keys are private, so this builder is how callers supply the two values that
     * extractExtras later reads back.
     */
    public static Intent newIntent(final Context context, final int streamId, final int selectedIndex) {
        Intent intent = new Intent(context, StreamTicketsActivity.class);
        intent.putExtra(EXTRA_STREAM_ID, streamId);
        intent.putExtra(EXTRA_STREAM_INDEX, selectedIndex);
        return intent;
    }

    @BindView(R.id.toolBar)
    Toolbar toolbar;

    @BindView(R.id.toolbarBack)
    LinearLayout toolBarBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_tickets);
        init();
    }

    /**
     * get streamId & selectedIndex from intent
     */
    private void extractExtras() {
        // An intent without these extras gives 0 for both values.
        streamId = getIntent().getIntExtra(EXTRA_STREAM_ID, 0);
        selectedIndex = getIntent().getIntExtra(EXTRA_STREAM_INDEX, 0);
    }

    public void init() {
        // Binding has to come first, because toolbar and toolBarBack are used on the next two
        // lines.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        extractExtras();
        // After a configuration change the fragment manager restores the old fragment, and reusing
        // it here keeps a second copy from being added on top.
        fragment = (StreamTicketsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = StreamTicketsFragment.newInstance(streamId, selectedIndex);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    fragment, R.id.content);
        }
        // This runs on every init, whether the fragment is new or restored, so each creation of
        // the activity builds a fresh presenter for it.
        new StreamTicketsPresenter(Injection.provideStreamRepository(),
                Injection.provideProductPurchaseRepository(), fragment);
    }

    @OnClick(R.id.toolbarBack)
    public void goBack() {
        this.onBackPressed();
    }
}

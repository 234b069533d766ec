/*
 * Hosts the ticket details screen. It is started through newIntent with a ticket id, binds its
 * toolbar, reads the id back from the intent and makes sure one TicketDetailsFragment sits in the
 * content container. It then builds a TicketDetailsPresenter over the ticket repository and that
 * fragment. The same id labels the analytics tracker on every resume.
 */
package jp.co.melvabex.glay.view.Ticket.details;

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

public class TicketDetailsActivity extends BaseActivity {
    /**
     * Key shared by newIntent when writing the id and extractExtras when reading it.
     */
    private static final String EXTRA_TICKET_ID = "extra_ticket_id";

    /**
     * Stays 0 when the intent carries no extras.
     */
    private int id;

    /**
     * Package-private so the binder can assign it directly.
     */
    Toolbar toolbar;
    LinearLayout toolBarBack;

    public static Intent newIntent(Context context, int id){
        Intent intent = new Intent(context, TicketDetailsActivity.class);

        intent.putExtra(EXTRA_TICKET_ID, id);

        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);

        init();
    }

    private void init() {
        // Must come first: toolbar and toolBarBack are null until binding, and both are used just
        // below.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);

        // Runs before the fragment is created, because newInstance is given this id.
        extractExtras();

        toolBarBack.setVisibility(View.VISIBLE);

        TicketDetailsFragment ticketDetailsFragment = (TicketDetailsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content);

        // After a recreation the fragment manager restores the old fragment, so a new one is added
        // only when none exists. A restored fragment keeps the id from its own saved state. The
        // presenter below is built on every onCreate, for a new or restored fragment alike, and is
        // not stored here.
        if (ticketDetailsFragment == null) {
            // Create the fragment
            ticketDetailsFragment = TicketDetailsFragment.newInstance(id);
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), ticketDetailsFragment, R.id.content);
        }

        // Create the presenter
        new TicketDetailsPresenter(
                Injection.provideTicketRepository(),
                ticketDetailsFragment);

    }

    private void extractExtras() {
        Bundle extra = getIntent().getExtras();
        if (extra != null){
            id = extra.getInt(EXTRA_TICKET_ID);
        }
    }

    public void goBack(){
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id is formatted into the tracker string resource, so each ticket is tracked under
        // its own label.
        setTracker(getString(R.string.tracker_ticket_details,id));
    }
}

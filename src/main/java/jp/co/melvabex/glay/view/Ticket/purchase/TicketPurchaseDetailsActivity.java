/*
 * Shows the details of one purchased ticket and turns multi-finger touches into stamp-recognition
 * data. newIntent packs the ticket id, purchase id and category as extras. onCreate binds the
 * views, reads the extras, reuses or adds the details fragment and builds a presenter around it.
 * dispatchTouchEvent sees every touch; when a further finger lands, it asks the query helper for
 * blocks. On a match it fills full or lite stamp data, chosen by category, and hands it to the
 * fragment. The fragment and the query helper are shared state set up in init.
 */
package jp.co.melvabex.glay.view.Ticket.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.melvabex.glay.DeviceUtils;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeData;
import jp.co.melvabex.glay.model.stamp.StampRecognizeData;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;
import jp.co.dratera.digishot.AndroidQueryHelper;
import jp.co.dratera.digishot.Block;
import jp.co.dratera.digishot.Query;
import jp.co.dratera.digishot.Touch;

public class TicketPurchaseDetailsActivity extends BaseActivity {

    private final static String TAG = "TicketDetails";

    private static final String EXTRA_TICKET_PURCHASE_ID = "extra_ticket_purchase_id";
    private static final String EXTRA_TICKET_ID = "extra_ticket_id";
    private static final String EXTRA_TICKET_CATEGORY = "extra_ticket_category";

    private int ticketPurchaseId;
    private int ticketId;
    private String ticketCategory;

    private TicketPurchaseDetailsFragment fragment;

    private AndroidQueryHelper queryHelper;

    @BindView(R.id.toolBar)
    Toolbar toolbar;

    @BindView(R.id.toolbarBack)
    LinearLayout toolBarBack;

    /**
     * @param ticketId lose ticket id
     */
    public static Intent newIntent(Context callingContext, int ticketId, int ticketPurchaseId, String ticketCategory) {
        Intent intent = new Intent(callingContext, TicketPurchaseDetailsActivity.class);
        intent.putExtra(EXTRA_TICKET_ID, ticketId);
        intent.putExtra(EXTRA_TICKET_PURCHASE_ID, ticketPurchaseId);
        intent.putExtra(EXTRA_TICKET_CATEGORY, ticketCategory);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);
        init();

    }

    private void init() {
        // Binding runs first because setUpCustomToolBar and setVisibility use the bound fields.
        // extractExtras must run before the fragment is created, since newInstance takes the ids
        // and the category.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        extractExtras();
        toolBarBack.setVisibility(View.VISIBLE);

        queryHelper = new AndroidQueryHelper(getWindowManager().getDefaultDisplay(), AndroidQueryHelper.StampType.StampTypeTetra);

        // After recreation the fragment manager already holds the fragment in R.id.content, so it
        // is reused instead of being added twice. A new presenter is still built each time.
        fragment = (TicketPurchaseDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = TicketPurchaseDetailsFragment.newInstance(ticketId, ticketPurchaseId, ticketCategory);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content);
        }

        // The presenter is not kept here; it receives the ticket and stamp repositories and the
        // fragment.
        new TicketPurchaseDetailsPresenter(Injection.provideTicketRepository(), Injection.provideStampRepository(), fragment);
    }

    /**
     * used to inject the intent extra
     */
    private void extractExtras() {
        // Without a bundle the fields keep their defaults. With one, a missing int key reads as 0
        // and a missing category reads as the empty string.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ticketPurchaseId = bundle.getInt(EXTRA_TICKET_PURCHASE_ID);
            ticketId = bundle.getInt(EXTRA_TICKET_ID);
            ticketCategory = bundle.getString(EXTRA_TICKET_CATEGORY, "");
        }
    }

    @OnClick(R.id.toolbarBack)
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setTracker(getString(R.string.tracker_ticket_details, ticketPurchaseId));
    }

    //native stamp

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Action 5 is MotionEvent.ACTION_POINTER_DOWN, so recognition runs when a further
            // finger lands, not on the first touch. It is skipped once the fragment reports that
            // the ticket is already stamped.
            case 5:

                Log.d(TAG, "getActionMasked");
                if (fragment != null && !fragment.isAlreadyStamp()) {
                    recognize(event);
                } else {
                    Log.d(TAG, "Fragment null || Ticket Already Stamp");
                }
                break;
        }
        // The event is always passed on, so the views still receive every touch whether or not
        // recognition ran.
        return super.dispatchTouchEvent(event);
    }

    void recognize(MotionEvent event) {

        // An empty result means no stamp was found and nothing is sent. The data built afterwards
        // comes from the event's touches, not from the block.
        Block[] blocks = queryHelper.recognize(event, null);

        // log data for development
        Log.d(TAG, "blocks length" + blocks.length);

        if (blocks.length > 0) {

            Log.i(TAG, "Recognized. code=" + blocks[0].getKindCode());
            Block block = blocks[0];

            // Only the exact string "cafe" selects the full StampRecognizeData path; any other
            // value, including the empty default, takes the lite path.
            if (ticketCategory.equals("cafe")) {
                prepareStampData(event);
            } else {
                prepareStampLiteData(event);
            }
        }
    }

    private void prepareStampLiteData(MotionEvent event) {
        StampLiteRecognizeData stampLiteData = new StampLiteRecognizeData();

        // extract touch data from the event
        Touch[] touches = AndroidQueryHelper.extractTouchs(event);

        // create query with touch
        Query query = queryHelper.createQuery(touches, null);

        // Both prepare methods fill the same fields and differ only in the data class and the
        // fragment setter.
        stampLiteData.setTouches(query.getTouches());
        stampLiteData.setPincode(0);// default 0
        stampLiteData.setOrientation(query.getOrientation());
        stampLiteData.setDevice(DeviceUtils.getDeviceName());
        // The int casts truncate, so a density of 2.75 is sent as 2 and a 5.9-inch display is sent
        // as 5. The pincode is fixed at 0.
        stampLiteData.setDisplayDpr((int) query.getDisplayDpr());
        stampLiteData.setDisplayInch((int) query.getDisplayInch());
        stampLiteData.setDisplayLong((int) query.getScreenHeight());
        stampLiteData.setDisplayShort((int) query.getScreenWidth());

        fragment.setStampLiteInject(stampLiteData);

    }

    private void prepareStampData(MotionEvent event) {
        StampRecognizeData stampData = new StampRecognizeData();

        // Generate Query
        Touch[] touches = AndroidQueryHelper.extractTouchs(event);

        // create query with touch
        Query query = queryHelper.createQuery(touches, null);

        stampData.setTouches(query.getTouches());
        stampData.setPincode(0);// default 0
        stampData.setOrientation(query.getOrientation());
        stampData.setDevice(DeviceUtils.getDeviceName());
        stampData.setDisplayDpr((int) query.getDisplayDpr());
        stampData.setDisplayInch((int) query.getDisplayInch());
        stampData.setDisplayLong((int) query.getScreenHeight());
        stampData.setDisplayShort((int) query.getScreenWidth());

        fragment.setStampInject(stampData);

    }

    void prepareToStamp(View deadObserver, Block block, MotionEvent TfingerGate) {
        double symbolSize = queryHelper.getBlockSize();
        double halfSymbolSize = symbolSize / 2.0;
        // Block center minus half the symbol size gives the symbol's top-left corner on screen.
        // For example, size 200 and center (500, 800) give (400, 700).
        double pointX = block.getCenterX() - halfSymbolSize;
        double pointY = block.getCenterY() - halfSymbolSize;
        int posArray[] = new int[2];
        // Rotation is cleared first so that getLocationOnScreen reports the unrotated position
        // used in the offset.
        deadObserver.setRotation(0);
        deadObserver.getLocationOnScreen(posArray);
        // Subtracting the view's screen position and adding its left and top turns the screen
        // point into parent coordinates. With the view at screen (100, 300) and left/top (20, 50),
        // the point (400, 700) becomes margins (320, 450).
        double offsetX = deadObserver.getLeft() + (pointX - (double) posArray[0]);
        double offsetY = deadObserver.getTop() + (pointY - (double) posArray[1]);
        RelativeLayout.LayoutParams obParma = new RelativeLayout.LayoutParams((int) symbolSize, (int) symbolSize);
        obParma.leftMargin = (int) offsetX;
        obParma.topMargin = (int) offsetY;
        deadObserver.setLayoutParams(obParma);
        // The pivot sits at the symbol's center, so the rotation, converted from the block's
        // radians, turns the view in place; 1.5708 radians becomes about 90 degrees.
        deadObserver.setPivotX((float)halfSymbolSize);
        deadObserver.setPivotY((float)halfSymbolSize);
        deadObserver.setRotation((float) Math.toDegrees(block.getRotation()));
        Log.d("Block Rotation", block.getRotation() + " Degree " + Math.toDegrees(block.getRotation()));
        
        // log display data
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayLong = displayMetrics.heightPixels;
        int displayShort = displayMetrics.widthPixels;
        int dpr = displayShort / displayMetrics.densityDpi;
        // The diagonal in inches comes from pixels divided by dpi on each axis. For example, 1080
        // by 1920 pixels at 420 dpi give about 2.57 and 4.57 inches, for a diagonal of about 5.2.
        double unitConversion = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0);
        double inch = Math.sqrt(unitConversion);
        float displayDpr = displayMetrics.density * displayMetrics.densityDpi;

        Log.d(TAG, "displayLong " + displayLong);
        Log.d(TAG, "displayShort " + displayShort);
        Log.d(TAG, "displayInch " + inch);
        Log.d(TAG, "displayDpr " + displayDpr);
        StampLiteRecognizeData stampLiteRecognizeData = new StampLiteRecognizeData();

    }
}

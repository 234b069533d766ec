/*
 * Shows a single web page in a WebView under a custom toolbar, with a menu action that reopens the
 * page in an external browser. Callers build the launch intent with newIntent, passing the URL and
 * optionally some tracking fields. onCreate reads these in extractExtras, sets up the toolbar and
 * web view, and loads the URL. onResume sends a tracking event whenever an action was supplied.
 * CustomWebViewClient swaps the loading view for the web view when a page finishes, and answers
 * HTTP authentication challenges.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;

public class DefaultActivity extends BaseActivity {

    public static String EXTRA_URL = "jp.co.melvabex.glay.extra_url";
    public static String EXTRA_CATEGORY = "jp.co.melvabex.glay.extra_category";
    public static String EXTRA_ACTION = "jp.co.melvabex.glay.extra_action";
    public static String EXTRA_LABEL = "jp.co.melvabex.glay.extra_label";
    public static String EXTRA_VALUE = "jp.co.melvabex.glay.extra_value";

    public static String TRACKER_ACTION = "open_webpage";

    private String url;
    private String category;
    private String action;
    private String label;
    /**
     * Defaults to 0 when the extra is absent, because Bundle.getInt returns 0 in that case.
     */
    private int value;

    WebView webView;

    Toolbar toolBar;

    LinearLayout loadingView;

    LinearLayout toolbarBack;

    public static Intent newIntent(Context context, String url){
        Intent intent =  new Intent(context, DefaultActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    /**
     * Use this form when the visit should be tracked; onResume sends an event only when action is
     * non-null.
     */
    public static Intent newIntent(Context context, String url, String category, String action, String label, int value) {
        Intent intent =  new Intent(context, DefaultActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_LABEL, label);
        intent.putExtra(EXTRA_VALUE, value);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        ButterKnife.bind(this);
        // Extras must be read before loadUrl runs and before any auth challenge compares its host
        // against url.
        extractExtras();
        setUpCustomToolBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web content is turned on only for debuggable builds.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled (false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString(App.getUserAgentString());
        webSettings.setJavaScriptEnabled(true);

        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // This client is what hides the loading view; without it, onPageFinished would never
        // reveal the web view.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.loadUrl(url);
    }

    private void extractExtras(){
        Bundle b = getIntent().getExtras();
        // Without extras, every field keeps its default: null for the strings and 0 for value.
        if (b != null){
            url = b.getString(EXTRA_URL);
            category = b.getString(EXTRA_CATEGORY);
            action = b.getString(EXTRA_ACTION);
            label = b.getString(EXTRA_LABEL);
            value = b.getInt(EXTRA_VALUE);
        }
    }



    private void setUpCustomToolBar(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The translucent status bar overlaps the toolbar, so top padding equal to the bar's
            // height pushes the toolbar's content below it.
            toolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        setSupportActionBar(toolBar);

        toolbarBack.setVisibility(View.VISIBLE);
        // Tapping the back container simply closes this screen.
        toolbarBack.setOnClickListener(view -> {
            finish();
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_option) {
            openInBrowser();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openInBrowser() {
        // url is the URL from the extras, so this opens the original page rather than any page
        // navigated to since.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
         // NEW_TASK lets the browser open in its own task.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning to this screen sends the tracking event again.
        if (action != null){
            setTrackerEvent(category, action, label, value);
        }
    }

    public class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Fires for every page that finishes, including later navigations; hiding an already
            // hidden view changes nothing.
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
             // url here is the activity's field, the page URL from the extras, because the
             // callback's parameters do not include one. When url is null, every challenge is
             // cancelled.
             String expectedHost = url != null ? Uri.parse(url).getHost() : null;
             // The host comparison ignores case, and a challenge from any other host, such as a
             // redirect target, is cancelled.
             if (expectedHost != null && expectedHost.equalsIgnoreCase(host)) {
                 handler.proceed("BASIC_AUTH_USER_PLACEHOLDER", "BASIC_AUTH_PASSWORD_PLACEHOLDER");
             } else {
                 handler.cancel();
             }
        }

    }
}

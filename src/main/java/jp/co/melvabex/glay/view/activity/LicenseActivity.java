package jp.co.melvabex.glay.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.License;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;

import jp.co.melvabex.glay.R;

public class LicenseActivity extends BaseActivity {
    /**
     * Both fields are filled by ButterKnife.bind in onCreate; they are null before that call and
     * after the bindings are released.
     */
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    /**
     * This field holds the txtButterKnife view, which also carries the click handler
     * onClickButterKnifeLicense.
     */
    @BindView(R.id.txtButterKnife)
    TextView apacheView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. bind needs the inflated layout because every binding is required, and
        // setUpToolBar needs toolBar, which stays null until bind runs.
        setContentView(R.layout.activity_license);
        ButterKnife.bind(this);
        setUpToolBar();
    }

    private void setUpToolBar() {
        // On API 21 and up, the status bar is made translucent so content draws beneath it. The
        // toolbar is then padded at the top by the status bar height from the base class, so its
        // contents sit below the bar. Older versions keep the default window flags and padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        // The title is hidden once the toolbar becomes the action bar; the null check covers
        // getSupportActionBar returning null.
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

    }

    @OnClick(R.id.txtApache)
    public void onClickApacheLicense() {
        License apacheLicense = new ApacheSoftwareLicense20();
        Notice apache = new Notice(getString(R.string.apache_license_version_2_0), "", null, apacheLicense);
        new LicensesDialog.Builder(this)
                .setThemeResourceId(R.style.ThemeDialogCustomBackground)
                .setNotices(apache)
                .setShowFullLicenseText(true)
                .build()
                .show();
    }

    @OnClick(R.id.txtMITLicense)
    public void onClickMITLicense() {
        // Built the same way as the Apache entry, but with the MIT license and the MIT title
        // string; the local names still read apache.
        License apacheLicense = new MITLicense();
        Notice apache = new Notice(getString(R.string.mit_license), "", null, apacheLicense);
        new LicensesDialog.Builder(this)
                .setThemeResourceId(R.style.ThemeDialogCustomBackground)
                .setNotices(apache)
                .setShowFullLicenseText(true)
                .build()
                .show();
    }

    @OnClick(R.id.txtButterKnife)
    public void onClickButterKnifeLicense() {
        License apacheLicense = new ApacheSoftwareLicense20();
        createLicenseDialog(getString(R.string.butter_knife),
                "https://github.com/JakeWharton/butterknife",
                "Copyright 2013 Jake Wharton",
                apacheLicense);
    }

    @OnClick(R.id.txtOkHttp)
    public void onClickOkHttp() {
        License apacheLicense = new ApacheSoftwareLicense20();
        createLicenseDialog(getString(R.string.okhttp),
                "https://github.com/square/okhttp",
                null,
                apacheLicense);
    }

    @OnClick(R.id.txtRetrofit)
    public void onClickRetrofit() {
        License apacheLicense = new ApacheSoftwareLicense20();
        createLicenseDialog(getString(R.string.retrofit),
                "https://github.com/square/retrofit",
                "Copyright 2013 Square, Inc.",
                apacheLicense);
    }

    @OnClick(R.id.txtRxAndroid)
    public void onClickRxAndroid() {
        License apacheLicense = new ApacheSoftwareLicense20();
        createLicenseDialog(getString(R.string.rxandroid),
                "https://github.com/ReactiveX/RxAndroid",
                "Copyright 2015 The RxAndroid authors",
                apacheLicense);
    }

    @OnClick(R.id.txtGson)
    public void onClickGson() {
        License apacheLicense = new ApacheSoftwareLicense20();
        createLicenseDialog(getString(R.string.gson),
                "https://github.com/google/gson",
                "Copyright 2008 Google Inc.",
                apacheLicense);
    }

    @OnClick(R.id.txtPicassoSquare)
    public void onClickPicassoSquare() {
        License apacheLicense = new ApacheSoftwareLicense20();
        createLicenseDialog(getString(R.string.picasso),
                "https://github.com/square/picasso",
                "Copyright 2013 Square, Inc.",
                apacheLicense);
    }

    @OnClick(R.id.txtExomedia)
    public void onClickExomediaLicense() {
        License apacheLicense = new ApacheSoftwareLicense20();
        createLicenseDialog(getString(R.string.exomedia),
                "https://github.com/brianwernick/ExoMedia",
                "Copyright 2016 Brian Wernick",
                apacheLicense);
    }

    @OnClick(R.id.txtPlaylistCore)
    public void onClickPlaylistCore() {
        License apacheLicense = new ApacheSoftwareLicense20();
        createLicenseDialog(getString(R.string.playlist_core),
                "https://github.com/brianwernick/PlaylistCore",
                "Copyright 2016 Brian Wernick",
                apacheLicense);
    }

    @OnClick(R.id.txtPicasso)
    public void onClickPicassoLicense() {
        License apacheLicense = new ApacheSoftwareLicense20();
        createLicenseDialog(getString(R.string.picasso_2_okhttp),
                "https://github.com/JakeWharton/picasso2-okhttp3-downloader",
                "Copyright 2013 Jake Wharton",
                apacheLicense);
    }

    @OnClick(R.id.txtSliding)
    public void onClickSlidingLicense() {
        License apacheLicense = new ApacheSoftwareLicense20();
        createLicenseDialog(getString(R.string.sliding_activity_library),
                "https://github.com/klinker41/android-slidingactivity",
                "Copyright (C) 2016 Jacob Klinker",
                apacheLicense);
    }

    @OnClick(R.id.txtImageSlider)
    public void onClickImageSliderLicense() {
        // This is the only per-library entry under the MIT license; every other per-library
        // handler uses Apache 2.0.
        License licenseSlider = new MITLicense();
        createLicenseDialog(getString(R.string.android_image_slider),
                "https://github.com/daimajia/AndroidImageSlider",
                null,
                licenseSlider);
    }

    @OnClick(R.id.txtLicenseDialog)
    public void onClickLicenseDialog() {
        License apacheLicense = new ApacheSoftwareLicense20();
        createLicenseDialog(getString(R.string.licensesdialog),
                "https://github.com/PSDev/LicensesDialog",
                "Copyright 2013-2016 Philip Schiffer",
                apacheLicense);
    }

    /**
     * Each call builds and shows a new single-notice dialog, so repeated taps that get past the
     * debounce open separate dialogs. The full-text option is left at the library default here,
     * unlike in the two generic handlers, which turn it on.
     */
    private void createLicenseDialog(String name, String url, String copyrightText, License license) {
        Notice notice = new Notice(name, url, copyrightText, license);
        new LicensesDialog.Builder(this)
                .setThemeResourceId(R.style.ThemeDialogCustomBackground)
                .setNotices(notice)
                .build()
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_default, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // item_close is the only item handled here: it finishes the activity, and any other item
        // falls through to the base class.
        if (item.getItemId() == R.id.item_close) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        // This override only delegates and adds nothing to the base implementation.
        super.showLoading();
    }
}

/*
 * onCreate wires the list, the back and reload buttons and one loading dialog, then starts the
 * first load. Each loadLinks call hides the reload panel, shows the dialog and fetches the link
 * groups on the io scheduler. On the main thread, a success passes the data to the adapter, and a
 * failure reveals the reload panel, whose button calls loadLinks again. onDestroy cancels the
 * latest request and dismisses the dialog.
 */
package jp.co.melvabex.glay.link;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.AppsLinkHeaderRecyclerViewAdapter;
import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.link.ApiResponseLink;
import jp.co.melvabex.glay.view.activity.BaseActivity;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The links screen: loads the link groups and shows each group with its links; a link opens the
 * web page. An error shows the reload panel.
 */
public class LinkActivity extends BaseActivity {

    private AppsLinkHeaderRecyclerViewAdapter adapter;
    private View reloadLayout;
    private Dialog loadingDialog;
    /**
     * Holds only the most recent request; each loadLinks call replaces it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        setUpCustomToolBar((Toolbar) findViewById(R.id.toolBar));
        View back = findViewById(R.id.toolbarBack);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> onBackPressed());
        RecyclerView rvLinks = findViewById(R.id.rvLinks);
        rvLinks.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppsLinkHeaderRecyclerViewAdapter(this);
        rvLinks.setAdapter(adapter);
        reloadLayout = findViewById(R.id.reloadLayout);
        findViewById(R.id.btnReload).setOnClickListener(v -> loadLinks());
        // One dialog is created here and is shown and dismissed by every load.
        loadingDialog = StatusDialog.showLoadingDialog(this);
        loadLinks();
    }

    private void loadLinks() {
        // Hiding the panel first means a retry that fails again shows it anew, and a successful
        // one leaves it hidden.
        reloadLayout.setVisibility(View.GONE);
        loadingDialog.show();
        subscription = Injection.provideLinkRepository().getLinks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseLink>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        reloadLayout.setVisibility(View.VISIBLE);
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(ApiResponseLink response) {
                        loadingDialog.dismiss();
                        adapter.showLinkDataList(response.getData());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // subscription is never null here because onCreate always calls loadLinks. Unsubscribing
        // stops late callbacks from touching the views of a destroyed activity.
        subscription.unsubscribe();
        loadingDialog.dismiss();
        super.onDestroy();
    }
}

/*
 * Shows a restore code issued for the current session. On view creation it binds the layout, asks
 * the presenter for a code with App's session id, and registers the code text for a context menu.
 * The presenter then drives the view through setLoadingIndicator and the show callbacks: a
 * received code fills the status and code texts, while invalid, expired or general errors reveal
 * the reload layout, whose button hides it and requests again. An expired session clears the
 * stored session and ends the activity through a dialog. setPresenter must be called before
 * onCreateView, because init uses the presenter at once.
 */
package jp.co.melvabex.glay.restorecode.issue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.restorecode.GetRestoreCodeApiResponse;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

public class IssueRestoreCodeFragment extends BaseFragment implements IssueRestoreCodeContract.View {

    private IssueRestoreCodeContract.Presenter presenter;

    ProgressBar progressIssuing;
    TextView txtRestoreStatusMessage;
    TextView txtRestoreCode;
    LinearLayout reloadLayout;
    Button btnReload;

    public static IssueRestoreCodeFragment newInstance() {
        return new IssueRestoreCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_issue_restore_code, container, false);
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    /**
     * The request starts from onCreateView, so each recreation of the view issues a new request.
     */
    private void init() {
        setUpListeners();
        getRestoreCode();
        registerForContextMenu(txtRestoreCode);
    }

    private void setUpListeners() {
        // Hiding the reload layout first means a repeated failure shows it again through the error
        // callbacks.
        btnReload.setOnClickListener(view->{
            hideReloadLayout();
            getRestoreCode();
        });
    }

    private void getRestoreCode() {
        presenter.getRestoreCode(App.getSessionId());
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRestoreCode(GetRestoreCodeApiResponse.Data data) {
        txtRestoreStatusMessage.setText(getString(R.string.label_restore_code_issued));
        txtRestoreCode.setText(data.getRestore_code());
        txtRestoreCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRestoreCodeInvalid(String errorMessage) {
        showReloadLayout();
    }

    @Override
    public void showRestoreCodeExpired(String message) {
        showReloadLayout();
    }

    @Override
    public void showSessionExpired() {
        clearSessionId();
        showSessionExpiredDialog();
    }

    @Override
    public void showError(String message) {
        // BaseFragment's handling of the message runs first, then the retry option is offered.
        super.showError(message);
        showReloadLayout();
    }

    @Override
    public void setPresenter(IssueRestoreCodeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Turning the indicator off clears the issuing label; showRestoreCode sets the issued one.
        if(active) {
            txtRestoreStatusMessage.setText(getString(R.string.label_restore_code_issuing));
            progressIssuing.setVisibility(View.VISIBLE);
        } else {
            txtRestoreStatusMessage.setText("");
            progressIssuing.setVisibility(View.GONE);
        }
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the code text view gets a menu. The code is put on the clipboard as plain text
        // while the menu is being built, before any item is chosen. If the system returns no
        // clipboard manager, nothing is copied.
        if (v.getId() == R.id.txtRestoreCode) {
            menu.add(Menu.NONE, v.getId(), Menu.NONE, "コピー");
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", txtRestoreCode.getText());
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
            }
        }
    }

    public void showSessionExpiredDialog() {
        new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                .setMessage(getString(R.string.session_error))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    // RESULT_OK is set before finish so the caller sees it when this activity
                    // closes; the dialog is not cancelable, so this button is the only way out.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }).show();
    }

    public void clearSessionId() {
        App.getApplication().clearSession();
    }
}

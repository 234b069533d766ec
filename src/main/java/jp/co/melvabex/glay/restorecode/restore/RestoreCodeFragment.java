/*
 * Collects a restore code as four groups of four characters, each in its own field, and asks the
 * presenter to restore the user with it under the current session id. Text watchers move focus
 * forward when a fourth character is typed and back when the first character is deleted. After
 * every edit they check whether all four groups are complete and enable the restore button only
 * then. On success the returned session, hash, hubsynch id and email are saved to
 * ResumeDataStorage and to App, a login broadcast is sent, and the host activity switches its back
 * control to close. Errors show a dialog or the reload layout.
 */
package jp.co.melvabex.glay.restorecode.restore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.model.restorecode.RestoreByCodeApiResponse;
import jp.co.melvabex.glay.view.fragment.BaseFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class RestoreCodeFragment extends BaseFragment implements RestoreCodeContract.View{

    private static final String TAG = "RestoreCodeFragment";

    private RestoreCodeContract.Presenter presenter;
    /**
     * Created once in init and reused; setLoadingIndicator only shows or dismisses it.
     */
    private Dialog loadingDialog;

    EditText editFirstFour;
    EditText editSecondFour;
    EditText editThirdFour;
    EditText editFourthFour;
    Button btnRestore;
    TextView txtCompleted;
    LinearLayout reloadLayout;
    Button btnReload;

    private ResumeDataStorage preference;

    public static RestoreCodeFragment newInstance() {
        return new RestoreCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_restore_code, container, false);
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    private void init() {
        // The dialog and storage exist before any listener can fire, since restore results reach
        // both through setLoadingIndicator and restoreSuccessful.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        preference = new ResumeDataStorage(getContext());
        setUpListeners();
    }

    private void setUpListeners() {
        // Retry reruns the same validation as the restore button, so with an incomplete code it
        // only hides the reload layout.
        btnReload.setOnClickListener(view ->{
            hideReloadLayout();
            checkForRestore();
        });
        editFirstFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.d(TAG, "\tStart:"+start
                        +"\tBefore:" +before
                        +"\tCount:"+count);
                // onTextChanged reports count characters inserted at start. start 3 with count 1
                // means the fourth character was just typed: typing 1234 fires this on the 4. A
                // paste of several characters gives a larger count and does not move focus.
                if (start == 3
                        && count == 1) {
                    editFirstFour.clearFocus();
                    editSecondFour.requestFocus();
                    editSecondFour.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkRestoreButtonEnable();
            }
        });
        editSecondFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (start == 3
                        && count == 1) {
                    editSecondFour.clearFocus();
                    editThirdFour.requestFocus();
                    editThirdFour.setCursorVisible(true);
                }
                // start 0 with before 1 means the character at position 0 was removed, as when
                // backspacing the only remaining character, so focus returns to the previous
                // field.
                if (start == 0
                        && before == 1) {
                    editSecondFour.clearFocus();
                    editFirstFour.requestFocus();
                    editFirstFour.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkRestoreButtonEnable();
            }
        });
        editThirdFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (start == 3
                        && count == 1) {
                    editThirdFour.clearFocus();
                    editFourthFour.requestFocus();
                    editFourthFour.setCursorVisible(true);
                }
                if (start == 0
                        && before == 1) {
                    editThirdFour.clearFocus();
                    editSecondFour.requestFocus();
                    editSecondFour.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkRestoreButtonEnable();
            }
        });
        editFourthFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.d(TAG, "Start:"+start+"Before:"+before+"Count:"+count);
                if (start == 3
                        && count == 1) {
                    // The last group has no next field, so focus moves to the restore button
                    // instead.
                    btnRestore.requestFocus();
                }
                if (start == 0
                        && before == 1) {
                    editFourthFour.clearFocus();
                    editThirdFour.requestFocus();
                    editThirdFour.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                checkRestoreButtonEnable();
            }
        });
        btnRestore.setOnClickListener(view->{
            checkForRestore();
        });
    }

    private void checkForRestore() {
        // Nothing happens unless all four groups have exactly four characters. The groups are then
        // joined through the card_number_format string resource, whose layout decides what the
        // presenter receives.
        if (isValidRestoreCodeCount()) {
            String finalRestoreCode = getString(R.string.card_number_format,
                    editFirstFour.getText().toString(),
                    editSecondFour.getText().toString(),
                    editThirdFour.getText().toString(),
                    editFourthFour.getText().toString());
            Log.d(TAG, "FinalRestoreCode length:"+ finalRestoreCode.length());
            restore(finalRestoreCode);
        }
    }

    /**
     * Runs after every edit in any of the four fields, so the button state follows the current
     * text.
     */
    private void checkRestoreButtonEnable() {
        if (isValidRestoreCodeCount()) {
            btnRestore.setEnabled(true);
        } else {
            btnRestore.setEnabled(false);
        }
    }

    private boolean isValidRestoreCodeCount() {
        return isCorrectCount(editFirstFour.getText())
                && isCorrectCount(editSecondFour.getText())
                && isCorrectCount(editThirdFour.getText())
                && isCorrectCount(editFourthFour.getText());
    }

    private boolean isCorrectCount(Editable editable) {
        // Only a length of exactly 4 passes, so 123 and 12345 both fail; null and empty fail too.
        return editable != null
                && !editable.toString().isEmpty()
                && editable.toString().length() == 4;
    }

    private void restore(String restoreCode) {
        presenter.restoreUserByRestoreCode(App.getSessionId(), restoreCode);
    }

    @Override
    public void restoreSuccessful(RestoreByCodeApiResponse.Data data) {
        // The hash id becomes the analytics user id. Each value is then written both to persistent
        // storage and to App's in-memory copy, so later requests use the restored session. The
        // hubsynch id is stored as its decimal string.
        App.getFirebaseAnalyticsProvider().setUserId(data.getHash_id(), null);
        preference.storeSessionId(data.getSession_id());
        App.setSessionId(data.getSession_id());
        preference.storeHashId(data.getHash_id());
        App.setHashId(data.getHash_id());
        preference.storeHubsynchId(String.valueOf(data.getHubsynch_id()));
        App.setHubsynchId(String.valueOf(data.getHubsynch_id()));
        preference.storeUserEmail(data.getHubsynch_user_email());
        App.setUserEmail(data.getHubsynch_user_email());

        // The static flag and the from.login broadcast tell other screens a login happened. The
        // cast below requires this fragment to be hosted by RestoreCodeActivity.
        StreamListFragment.IS_LOGIN = true;
        getActivity().sendBroadcast(new Intent("from.login"));
        txtCompleted.setVisibility(View.VISIBLE);
        ((RestoreCodeActivity)getActivity()).updateToolbarBackToClose();
    }

    @Override
    public void showRestoreCodeInvalid(String message) {
        // Invalid and expired codes both show the server message in a non-cancelable dialog and
        // leave the entered code in place for correction.
        showRestoreErrorDialog(message);
    }

    @Override
    public void showRestoreCodeExpired(String message) {
        showRestoreErrorDialog(message);
    }


    @Override
    public void setPresenter(RestoreCodeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean show) {
        // loadingDialog is set in init from onCreateView, so this must not be called before the
        // view exists.
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing a still-visible dialog here keeps it from outliving the view that owns it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public Context context() {
        // Returns the application context, which outlives this fragment, but getActivity must
        // still be non-null when it is called.
        return getActivity().getApplicationContext();
    }

    @Override
    public void showError(String message) {
        // Unlike code errors, general failures get BaseFragment's handling and also offer the
        // reload button for a retry.
        super.showError(message);
        showReloadLayout();
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    private void showRestoreErrorDialog(String message) {
        new AlertDialog.Builder(getContext(), R.style.ThemeDialogCustomBackground)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }
}

/*
 * Gives fragments a shared way to check app status, show the dialogs a status presenter asks for,
 * send tracking events and spot an invalid-session error. onCreate builds the StatusPresenterImpl
 * with this fragment as its view, so checkAppStatus only works after onCreate. The presenter then
 * calls back into the dialog and onComplete methods here. The loading, error and retry hooks do
 * nothing unless a subclass overrides them. Each migration dialog can only be closed by its
 * button, which also finishes the given activity.
 */
package jp.co.melvabex.glay.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.interactor.StatusInteratorImpl;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.presenter.StatusPresenterImpl;
import jp.co.melvabex.glay.utils.TrackerUtils;
import jp.co.melvabex.glay.view.StatusDialogView;

public class BaseFragment extends Fragment implements StatusDialogView {

  private Context context;
  private StatusPresenterImpl statusPresenter;
  /**
   * Must be set before onComplete runs, since it is called there without a null check; it is also
   * handed to the cancelable update dialog.
   */
  OnCompleteListener listener;

  public void setListener(OnCompleteListener listener) {
    this.listener = listener;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    statusPresenter = new StatusPresenterImpl(this, new StatusInteratorImpl(), context);
  }


  public void checkAppStatus() {
    // Throws if called before onCreate, as statusPresenter is still null then.
    statusPresenter.getStatus();
  }
  @Override public void showLoading() {
    // No-op by default; subclasses override
  }

  @Override public void hideLoading() {
    // No-op by default; subclasses override
  }

  @Override public void showCancelableUpdateNewVersionDialog(String url) {
    StatusDialog.showCancelableUpdateNewVersionDialog(getActivity(), listener,url);
  }

  @Override public void showUpdateNewVersionDialog(String url) {
    StatusDialog.forceUpdateDialog(getActivity(), url);
  }

  @Override public void showMaintenanceDialog(String message) {
    StatusDialog.showMaintenanceDialog(getActivity(), message);
  }


  @Override public void showError(String error) {
    // No-op by default; subclasses override
  }

  @Override public void showRetry() {
    // No-op by default; subclasses override
  }

  @Override public void onComplete(Object object) {
    listener.onNext();
  }

  public void setTracker(String screen) {
    TrackerUtils.getInstance(getActivity()).setScreenTracker(screen);
  }

  public void setEventTracker(String category, String action, String label, long value) {
    TrackerUtils.getInstance(getActivity()).setEventTracker(category, action, label, value);
  }

  /**
   * Returns true only for an HTTP error whose JSON body has an errors code equal to
   * ERROR_CODE_SESSION_INVALID; other kinds, a body without errors, another code or an unreadable
   * body all return false.
   */
  public boolean isSessionErrorOccurred(RetrofitException error) {
    hideLoading();
    if (error.getKind() == RetrofitException.Kind.HTTP) {
      try {
        ApiResponseLoginError errorJson = error.getErrorBodyAs(ApiResponseLoginError.class);
        if (errorJson.getErrors() == null) {
          return false;
        }

        // The null check keeps a missing code from failing when it is unboxed with intValue.
        if (errorJson.getErrors().getCode() != null && errorJson.getErrors().getCode().intValue() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
          return true;
        }
      } catch (IOException e) {
        e.printStackTrace();
        // Read and parse failures pass an empty message to showError and fall through to false.
        showError("");
      } catch (JsonSyntaxException e) {
        showError("");
      }
    }

    return false;
  }

  /**
   * Show "migration in progress" message
   *
   * @param activity  Activity where the dialog is shown
   */
  protected void showMigrationInProgressDialog(Activity activity) {
    new AlertDialog.Builder(activity, R.style.ThemeDialogCustomBackground)
        .setCancelable(false)
        .setMessage(getString(R.string.migration_in_progress))
        .setPositiveButton(R.string.label_close, (dialogInterface, i) -> {
          dialogInterface.dismiss();
          activity.finish();
        })
        .show();
  }

  /**
   * Show "migration process completed" message
   *
   * @param activity  Activity where the dialog is shown
   */
  protected void showMigrationFinishedDialog(Activity activity) {
    // The session is cleared before the dialog appears, so it is gone even if the dialog is never
    // closed.
    App.getApplication().clearSession();
    new AlertDialog.Builder(activity, R.style.ThemeDialogCustomBackground)
        .setCancelable(false)
        .setMessage(getString(R.string.migration_process_completed))
        .setPositiveButton(R.string.label_close, (dialogInterface, i) -> {
          dialogInterface.dismiss();
          activity.finish();
        })
        .show();
  }

  /**
   * Show "migration process failed" message
   *
   * @param activity  Activity where the dialog is shown
   */
  protected void showMigrationProcessFailedDialog(Activity activity, int code) {
    new AlertDialog.Builder(activity, R.style.ThemeDialogCustomBackground)
        .setCancelable(false)
        .setMessage(getString(R.string.migration_process_failed, code))
        .setPositiveButton(R.string.label_close, (dialogInterface, i) -> {
          dialogInterface.dismiss();
          activity.finish();
        })
        .show();
  }
}

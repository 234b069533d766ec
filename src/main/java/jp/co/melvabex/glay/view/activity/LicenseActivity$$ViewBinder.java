/*
 * Binds LicenseActivity's layout to the activity for ButterKnife. bind returns an InnerUnbinder
 * whose constructor looks up the toolbar and fourteen text views in source. It stores the toolbar
 * and one text view into the activity's fields, and gives every text view a click listener that
 * calls the matching activity method. The unbinder keeps its own reference to each clicked view so
 * that unbind can later detach every listener and null the activity's fields. Binding has to
 * happen after the layout is set, because every lookup is required, and unbind may run only once.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * Entry point that ButterKnife calls when the activity binds; all the lookup and listener work
 * happens in the InnerUnbinder constructor it builds.
 */
public class LicenseActivity$$ViewBinder<T extends LicenseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target plus one reference for each view that received a listener; those
   * references exist so unbind can reach the same views again.
   */
  protected static class InnerUnbinder<T extends LicenseActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind, so a null value marks the bindings
     * as already released.
     */
    protected T target;

    /**
     * Each of the fourteen view fields below holds a view whose click listener unbind must clear;
     * nothing else reads them.
     */
    private View butterKnifeView;

    private View apacheLicenseView;

    private View mitLicenseView;

    private View okHttpView;

    private View retrofitView;

    private View rxAndroidView;

    private View gsonView;

    private View picassoSquareView;

    private View exomediaView;

    private View playlistCoreView;

    private View picassoView;

    private View slidingView;

    private View imageSliderView;

    private View licenseDialogView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup throws if the id is absent from source, so the activity's layout must
      // already be inflated; the quoted text only names the binding in that error message.
      target.toolBar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
      View view;
      view = finder.findRequiredView(source, R.id.txtButterKnife, "field 'apacheView' and method 'onClickButterKnifeLicense'");
      // The txtButterKnife view serves two bindings from one lookup: it is cast to a TextView for
      // the activity's apacheView field, and it also gets the click listener below.
      target.apacheView = finder.castView(view, R.id.txtButterKnife, "field 'apacheView'");
      butterKnifeView = view;
      // DebouncingOnClickListener suppresses a repeat click that arrives before it re-enables
      // itself, and otherwise passes the click to doClick, which calls the activity's handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickButterKnifeLicense();
        }
      });
      // From here on, views are bound for clicks only; the activity has no field for them, so this
      // unbinder holds their only binding reference.
      view = finder.findRequiredView(source, R.id.txtApache, "method 'onClickApacheLicense'");
      apacheLicenseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickApacheLicense();
        }
      });
      view = finder.findRequiredView(source, R.id.txtMITLicense, "method 'onClickMITLicense'");
      mitLicenseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickMITLicense();
        }
      });
      view = finder.findRequiredView(source, R.id.txtOkHttp, "method 'onClickOkHttp'");
      okHttpView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickOkHttp();
        }
      });
      view = finder.findRequiredView(source, R.id.txtRetrofit, "method 'onClickRetrofit'");
      retrofitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickRetrofit();
        }
      });
      view = finder.findRequiredView(source, R.id.txtRxAndroid, "method 'onClickRxAndroid'");
      rxAndroidView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickRxAndroid();
        }
      });
      view = finder.findRequiredView(source, R.id.txtGson, "method 'onClickGson'");
      gsonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickGson();
        }
      });
      view = finder.findRequiredView(source, R.id.txtPicassoSquare, "method 'onClickPicassoSquare'");
      picassoSquareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickPicassoSquare();
        }
      });
      view = finder.findRequiredView(source, R.id.txtExomedia, "method 'onClickExomediaLicense'");
      exomediaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickExomediaLicense();
        }
      });
      view = finder.findRequiredView(source, R.id.txtPlaylistCore, "method 'onClickPlaylistCore'");
      playlistCoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickPlaylistCore();
        }
      });
      view = finder.findRequiredView(source, R.id.txtPicasso, "method 'onClickPicassoLicense'");
      picassoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickPicassoLicense();
        }
      });
      view = finder.findRequiredView(source, R.id.txtSliding, "method 'onClickSlidingLicense'");
      slidingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickSlidingLicense();
        }
      });
      view = finder.findRequiredView(source, R.id.txtImageSlider, "method 'onClickImageSliderLicense'");
      imageSliderView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickImageSliderLicense();
        }
      });
      view = finder.findRequiredView(source, R.id.txtLicenseDialog, "method 'onClickLicenseDialog'");
      licenseDialogView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickLicenseDialog();
        }
      });
    }

    /**
     * A second call finds target already null and throws IllegalStateException. Otherwise it nulls
     * the two activity fields and removes every listener, so the views stop referencing the
     * anonymous listeners that capture target. Then it drops its own view references.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolBar = null;
      target.apacheView = null;

      butterKnifeView.setOnClickListener(null);
      butterKnifeView = null;
      apacheLicenseView.setOnClickListener(null);
      apacheLicenseView = null;
      mitLicenseView.setOnClickListener(null);
      mitLicenseView = null;
      okHttpView.setOnClickListener(null);
      okHttpView = null;
      retrofitView.setOnClickListener(null);
      retrofitView = null;
      rxAndroidView.setOnClickListener(null);
      rxAndroidView = null;
      gsonView.setOnClickListener(null);
      gsonView = null;
      picassoSquareView.setOnClickListener(null);
      picassoSquareView = null;
      exomediaView.setOnClickListener(null);
      exomediaView = null;
      playlistCoreView.setOnClickListener(null);
      playlistCoreView = null;
      picassoView.setOnClickListener(null);
      picassoView = null;
      slidingView.setOnClickListener(null);
      slidingView = null;
      imageSliderView.setOnClickListener(null);
      imageSliderView = null;
      licenseDialogView.setOnClickListener(null);
      licenseDialogView = null;

      // Cleared last so that it becomes the already-released marker checked at the top.
      this.target = null;
    }
  }
}

/*
 * Binds seven view fields of StreamDetailActivity from its layout and wires the play and close
 * buttons to playStreaming and closeThisScreen. The unbinder keeps its own references to those two
 * buttons, so that unbind can detach their click listeners after it nulls the target's fields.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class StreamDetailActivity$$ViewBinder<T extends StreamDetailActivity> implements ViewBinder<T> {
  @CallSuper
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StreamDetailActivity> implements Unbinder {
    protected T target;

    /**
     * The close button has no field on the target; it is kept here only so unbind can remove its
     * listener.
     */
    private View viewBtnClose;

    private View viewBtnPlay;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.ivPreview = finder.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
      // The layout id tvTitle is stored in the field spelled tvTitile.
      target.tvTitile = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitile'", TextView.class);
      target.tvReleaseYear = finder.findRequiredViewAsType(source, R.id.tvReleaseYear, "field 'tvReleaseYear'", TextView.class);
      target.tvDescription = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
      // One lookup serves both the btnPlay field and the click handler; castView then checks it
      // against the field's Button type.
      view = finder.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'playStreaming'");
      target.btnPlay = finder.castView(view, R.id.btnPlay, "field 'btnPlay'");
      viewBtnPlay = view;
      // The debouncing listener drops a rapid second tap, so a double tap does not open the video
      // screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.playStreaming();
        }
      });
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
      target.playIconLayout = finder.findRequiredViewAsType(source, R.id.playIconLayout, "field 'playIconLayout'", LinearLayout.class);
      // The close button is bound only to a method, so its lookup message names just
      // closeThisScreen.
      view = finder.findRequiredView(source, R.id.btnClose, "method 'closeThisScreen'");
      viewBtnClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.closeThisScreen();
        }
      });
    }

    @CallSuper
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivPreview = null;
      target.tvTitile = null;
      target.tvReleaseYear = null;
      target.tvDescription = null;
      target.btnPlay = null;
      target.progressBar = null;
      target.playIconLayout = null;

      // Only the click listener is cleared here; the long-click listener that the activity sets on
      // btnPlay is not touched.
      viewBtnPlay.setOnClickListener(null);
      viewBtnPlay = null;
      viewBtnClose.setOnClickListener(null);
      viewBtnClose = null;

      // Clearing target makes any later unbind call throw instead of running twice.
      this.target = null;
    }
  }
}

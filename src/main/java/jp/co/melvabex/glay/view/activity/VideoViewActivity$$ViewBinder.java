/*
 * Wires the activity's video view and switch button when bind is called, and undoes that wiring in
 * unbind. bind passes everything to InnerUnbinder. Its constructor sets the activity's
 * streamingVideo field from the required view and puts a debouncing click listener on btnSwitch
 * that calls switchScreen. unbind nulls the field, removes the listener and drops both references.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.livestreamingvideosample.ui.NewEMVideoView;

public class VideoViewActivity$$ViewBinder<T extends jp.co.melvabex.glay.view.activity.VideoViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.view.activity.VideoViewActivity> implements Unbinder {
    protected T target;

    private View btnSwitchView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.streamingVideo = finder.findRequiredViewAsType(source, R.id.streamingVideo, "field 'streamingVideo'", NewEMVideoView.class);
      btnSwitchView = finder.findRequiredView(source, R.id.btnSwitch, "method 'switchScreen'");
      btnSwitchView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.switchScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.streamingVideo = null;

      btnSwitchView.setOnClickListener(null);
      btnSwitchView = null;

      this.target = null;
    }
  }
}

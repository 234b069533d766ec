/*
 * Binds DiscoSingleFragment's list, bottom spacer, mini player and reload panel from the inflated
 * root. It routes clicks on the reload button to reloadHomeScreen through a debounced listener.
 * unbind clears the four fields and the listener, and it may run only once per binding.
 */
package jp.co.melvabex.glay.disco.single;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class DiscoSingleFragment$$ViewBinder<T extends DiscoSingleFragment>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscoSingleFragment>
          implements Unbinder {
    protected T target;

    /**
     * The reload button has no field on the fragment, so this reference is the only way unbind can
     * reach it to remove its listener.
     */
    private View reloadButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rvDiscoList = finder.findRequiredViewAsType(source, R.id.rvDiscoList, "field 'rvDiscoList'", RecyclerView.class);
      target.bottomView = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // Looked up only for its click handler, so the description names the method instead of a
      // field.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      reloadButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadHomeScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a second unbind, since the first one nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvDiscoList = null;
      target.bottomView = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;

      // The listener is removed after the fields are cleared, using the reference kept by the
      // constructor.
      reloadButtonView.setOnClickListener(null);
      reloadButtonView = null;

      this.target = null;
    }
  }
}

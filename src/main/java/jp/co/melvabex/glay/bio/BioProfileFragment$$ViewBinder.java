/*
 * Wires the bio profile fragment's view fields to views found in a layout source, and gives the
 * reload button a click handler. bind creates an InnerUnbinder, whose constructor looks up each
 * required view by id, assigns it onto the target and attaches a debounced listener that calls
 * reloadHomeScreen. unbind undoes the same steps: it nulls those fields and detaches the listener.
 * unbind works once per binder, because a second call finds target already cleared and throws.
 */
package jp.co.melvabex.glay.bio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class BioProfileFragment$$ViewBinder<T extends BioProfileFragment>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // bind keeps no state of its own; each call returns a fresh unbinder that holds its own
    // reference to target.
    return new BioProfileFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BioProfileFragment> implements Unbinder {
    protected T target;

    /**
     * The target has no field for the reload button, so the button is kept here for unbind to
     * detach its listener.
     */
    private View btnReloadView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails if source lacks the id; the quoted label names the member in
      // that failure.
      target.rvBiopProfileList = finder.findRequiredViewAsType(source, R.id.rvBiopProfileList, "field 'rvBiopProfileList'", RecyclerView.class);
      target.imgvBioProfile = finder.findRequiredViewAsType(source, R.id.img_bioProfile, "field 'imgvBioProfile'", ImageView.class);
      target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
      target.tvBirthday = finder.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
      target.tvPosition = finder.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
      target.tvDescrip = finder.findRequiredViewAsType(source, R.id.tvDescrip, "field 'tvDescrip'", TextView.class);
      target.bottomView = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      btnReloadView = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, so rapid
      // taps start a single reload.
      btnReloadView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.reloadHomeScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag, so a repeated unbind stops here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvBiopProfileList = null;
      target.imgvBioProfile = null;
      target.tvTitleName = null;
      target.tvBirthday = null;
      target.tvPosition = null;
      target.tvDescrip = null;
      target.bottomView = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;

      // Clearing the listener drops the button's hold on the anonymous class, which references
      // target.
      btnReloadView.setOnClickListener(null);
      btnReloadView = null;

      this.target = null;
    }
  }
}

/*
 * Looks up every view DiscoTopFragment needs in its inflated root, stores them in the fragment's
 * fields, and attaches debounced click listeners that call onClickMore and reloadHomeScreen. The
 * InnerUnbinder constructor does all the work and keeps the two clickable views, so unbind can
 * detach their listeners and then null each field it set.
 */
package jp.co.melvabex.glay.disco.top;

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

public class DiscoTopFragment$$ViewBinder<T extends DiscoTopFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscoTopFragment> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the listener from the "more" text view.
     */
    private View moreDetailView;

    private View reloadButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.imgDisco = finder.findRequiredViewAsType(source, R.id.imgDisco, "field 'imgDisco'", ImageView.class);
      target.rvDiscoList = finder.findRequiredViewAsType(source, R.id.rvDiscoList, "field 'rvDiscoList'",
          RecyclerView.class);
      // A required lookup: a missing id fails with this description, which names both the field
      // and the click method.
      view = finder.findRequiredView(source, R.id.txtMoreDetail, "field 'txtMoreDetail' and method 'onClickMore'");
      target.txtMoreDetail = (TextView) finder.castView(view, R.id.txtMoreDetail, "field 'txtMoreDetail'");
      moreDetailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickMore();
        }
      });
      // bottomView is stored as a plain View, so no cast is needed.
      view = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
      target.bottomView = view;
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'",
          CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'",
          LinearLayout.class);
      // btnReload has no field on the fragment; reloadButtonView is the only reference kept, used
      // later to remove its listener.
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
      // Throws on a second call, because the first leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgDisco = null;
      target.rvDiscoList = null;
      target.txtMoreDetail = null;
      target.bottomView = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;

      // Removing the listeners drops the views' references to the anonymous listeners, which hold
      // the fragment.
      moreDetailView.setOnClickListener(null);
      moreDetailView = null;
      reloadButtonView.setOnClickListener(null);
      reloadButtonView = null;

      this.target = null;
    }
  }
}

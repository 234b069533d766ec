/*
 * Binds the news detail fragment's views from its inflated root view into package-private fields
 * and attaches two click handlers: the details row calls onClickDetails and the reload button
 * calls reloadHomeScreen. Every lookup is required, so a layout missing any of these ids throws
 * during binding. unbind nulls the eight fields, removes both listeners and drops the target. The
 * two listener views are held here because the reload button has no field on the target.
 */
package jp.co.melvabex.glay.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class NewsDetailsFragment$$ViewBinder<T extends NewsDetailsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NewsDetailsFragment> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can detach the details listener after target.llDetails is cleared.
     */
    private View viewDetails;

    /**
     * The reload button is looked up only for its click handler, so this reference is the only
     * handle unbind has on it.
     */
    private View viewReload;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.imgNews = finder.findRequiredViewAsType(source, R.id.imgNews, "field 'imgNews'", ImageView.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
      target.txtReleaseDate = finder.findRequiredViewAsType(source, R.id.txtReleaseDate, "field 'txtReleaseDate'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.llDetails, "field 'llDetails' and method 'onClickDetails'");
      target.llDetails = finder.castView(view, R.id.llDetails, "field 'llDetails'");
      viewDetails = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickDetails();
        }
      });
      target.txtDescription = finder.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
      // Assigned as a plain View, so no cast or type check is needed.
      target.bottomView = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // The description names only the method, because no field receives this view.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      viewReload = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.reloadHomeScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here instead of failing on the cleared listener views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgNews = null;
      target.txtTitle = null;
      target.txtReleaseDate = null;
      target.llDetails = null;
      target.txtDescription = null;
      target.bottomView = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;

      viewDetails.setOnClickListener(null);
      viewDetails = null;
      viewReload.setOnClickListener(null);
      viewReload = null;

      this.target = null;
    }
  }
}

/*
 * Looks up the in-app products fragment's views by resource id in a given source, assigns them to
 * the fragment's fields, and attaches a debouncing click listener to the reload button that calls
 * onClickReload. bind returns an unbinder that holds the target and the reload button. Calling
 * unbind nulls every bound field, removes the click listener and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package jp.co.melvabex.glay.inappproducts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class InAppProductsFragment$$ViewBinder<T extends InAppProductsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen in the constructor, so a required view that cannot be found makes bind
    // fail at once rather than on later use.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends InAppProductsFragment> implements Unbinder {
    protected T target;

    /**
     * The reload button has no field on the fragment; it is kept here only so unbind can remove
     * its listener.
     */
    private View reloadButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.imgProductMain = finder.findRequiredViewAsType(source, R.id.imgProductMain, "field 'imgProductMain'", ImageView.class);
      target.btnPurchase = finder.findRequiredViewAsType(source, R.id.btnPurchase, "field 'btnPurchase'", Button.class);
      target.txtRestore = finder.findRequiredViewAsType(source, R.id.txtRestore, "field 'txtRestore'", TextView.class);
      target.txtLabelOR = finder.findRequiredViewAsType(source, R.id.txtLabelOR, "field 'txtLabelOR'", TextView.class);
      target.txtNoItem = finder.findRequiredViewAsType(source, R.id.txtNoItem, "field 'txtNoItem'", TextView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.txtReloadTitle = finder.findRequiredViewAsType(source, R.id.txtReloadTitle, "field 'txtReloadTitle'", TextView.class);
      target.txtReloadMessage = finder.findRequiredViewAsType(source, R.id.txtReloadMessage, "field 'txtReloadMessage'", TextView.class);
      target.txtClose = finder.findRequiredViewAsType(source, R.id.txtClose, "field 'txtClose'", TextView.class);
      target.txtLogin = finder.findRequiredViewAsType(source, R.id.txtLogin, "field 'txtLogin'", TextView.class);
      // The description string names the handler method and appears in the lookup's error message
      // if the view is absent.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'onClickReload'");
      reloadButtonView = view;
      // The debouncing listener ignores repeated clicks that arrive before the first one has been
      // handled, so one tap starts one reload.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickReload();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks a binder that has already been cleared, which makes unbind single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgProductMain = null;
      target.btnPurchase = null;
      target.txtRestore = null;
      target.txtLabelOR = null;
      target.txtNoItem = null;
      target.reloadLayout = null;
      target.txtReloadTitle = null;
      target.txtReloadMessage = null;
      target.txtClose = null;
      target.txtLogin = null;

      // The anonymous listener captures target, so removing it stops the button from keeping the
      // fragment reachable.
      reloadButtonView.setOnClickListener(null);
      reloadButtonView = null;

      this.target = null;
    }
  }
}

/*
 * Connects a PhotoGalleryActivity to its toolbar views and detaches them again. bind returns an
 * InnerUnbinder whose constructor finds each required view through the Finder, writes it into the
 * activity's fields and makes the back area call goBack through a debounced click listener; unbind
 * nulls those fields and removes the listener.
 */
package jp.co.melvabex.glay.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class PhotoGalleryActivity$$ViewBinder<T extends PhotoGalleryActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PhotoGalleryActivity> implements Unbinder {
    protected T target;

    private View view2131362833;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // A missing id in source makes the lookup fail, with the quoted text naming the field in the
      // failure.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
      // One lookup serves both the toolBarBack field and the goBack click handler, so the view is
      // fetched once and then cast to LinearLayout.
      view2131362833 = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view2131362833, R.id.toolbarBack, "field 'toolBarBack'");
      view2131362833.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.goBack();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, since the first call clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.txtTitle = null;
      target.logo = null;
      target.toolBarBack = null;

      view2131362833.setOnClickListener(null);
      view2131362833 = null;

      this.target = null;
    }
  }
}

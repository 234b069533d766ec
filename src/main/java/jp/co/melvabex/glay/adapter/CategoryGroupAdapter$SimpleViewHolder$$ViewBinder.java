/*
 * Binds the seven views of a CategoryGroupAdapter.SimpleViewHolder and later releases them. bind
 * hands the finder, holder and source view to an InnerUnbinder, whose constructor stores each
 * required, typed view lookup in the matching holder field. unbind nulls all seven fields and then
 * its own target reference, so a second call throws IllegalStateException.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class CategoryGroupAdapter$SimpleViewHolder$$ViewBinder<T extends CategoryGroupAdapter.SimpleViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CategoryGroupAdapter.SimpleViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing id or a view of another type makes the lookup throw; the quoted field name goes
      // into that error message.
      target.ivGroupImage = finder.findRequiredViewAsType(source, R.id.ivGroupImage, "field 'ivGroupImage'", ImageView.class);
      // Field and id names differ here and for overlayView: equilizerView comes from ivEquilizer,
      // overlayView from ivGrayOverlay.
      target.equilizerView = finder.findRequiredViewAsType(source, R.id.ivEquilizer, "field 'equilizerView'", ImageView.class);
      target.tvGrouptitle = finder.findRequiredViewAsType(source, R.id.tvGroupTitle, "field 'tvGrouptitle'", TextView.class);
      target.llContainer = finder.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
      target.tvSeeMore = finder.findRequiredViewAsType(source, R.id.tvSeeMore, "field 'tvSeeMore'", TextView.class);
      target.seeMoreLayout = finder.findRequiredViewAsType(source, R.id.seeMoreLayout, "field 'seeMoreLayout'", RelativeLayout.class);
      target.overlayView = finder.findRequiredViewAsType(source, R.id.ivGrayOverlay, "field 'overlayView'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivGroupImage = null;
      target.equilizerView = null;
      target.tvGrouptitle = null;
      target.llContainer = null;
      target.tvSeeMore = null;
      target.seeMoreLayout = null;
      target.overlayView = null;

      this.target = null;
    }
  }
}

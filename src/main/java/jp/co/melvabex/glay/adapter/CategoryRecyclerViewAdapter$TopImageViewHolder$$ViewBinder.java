/*
 * Binds a TopImageViewHolder's image view and slider to the views with ids ivTopImage and slider
 * inside the source, through the Finder. It returns an Unbinder that clears both fields again.
 * Both lookups ask for a required view of a given type, so a missing or mistyped view stops
 * binding in the constructor.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.daimajia.slider.library.SliderLayout;

import jp.co.melvabex.glay.R;

public class CategoryRecyclerViewAdapter$TopImageViewHolder$$ViewBinder<T extends CategoryRecyclerViewAdapter.TopImageViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CategoryRecyclerViewAdapter.TopImageViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivTopImage = finder.findRequiredViewAsType(source, R.id.ivTopImage, "field 'ivTopImage'", ImageView.class);
      target.sliderLayout = finder.findRequiredViewAsType(source, R.id.slider, "field 'sliderLayout'", SliderLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already nulled and throws, so each Unbinder clears its
      // bindings once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivTopImage = null;
      target.sliderLayout = null;

      this.target = null;
    }
  }
}

/*
 * Binds the group row holder's five fields to views found by id in the source: the cover image,
 * equilizerView, the title, the container and the see-more text. unbind nulls them again.
 * InnerUnbinder's constructor does the lookups, so every binding needs all five views present with
 * the given types. unbind can run only once, because the cleared holder reference makes a second
 * call throw.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class GroupRecyclerViewAdapter$SimpleViewHolder$$ViewBinder<T extends GroupRecyclerViewAdapter.SimpleViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GroupRecyclerViewAdapter.SimpleViewHolder>
      implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivGroupImage =
          finder.findRequiredViewAsType(source, R.id.ivGroupImage, "field 'ivGroupImage'",
              ImageView.class);
      // The field equilizerView is filled from the view with id ivEquilizer, so the field name and
      // the id differ.
      target.equilizerView =
          finder.findRequiredViewAsType(source, R.id.ivEquilizer, "field 'equilizerView'",
              ImageView.class);
      target.tvGrouptitle =
          finder.findRequiredViewAsType(source, R.id.tvGroupTitle, "field 'tvGrouptitle'",
              TextView.class);
      target.llContainer =
          finder.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'",
              LinearLayout.class);
      target.tvSeeMore =
          finder.findRequiredViewAsType(source, R.id.tvSeeMore, "field 'tvSeeMore'", TextView.class
          );
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.ivGroupImage = null;
      target.equilizerView = null;
      target.tvGrouptitle = null;
      target.llContainer = null;
      target.tvSeeMore = null;

      this.target = null;
    }
  }
}

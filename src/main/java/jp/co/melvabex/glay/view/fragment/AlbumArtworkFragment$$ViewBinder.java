/*
 * Connects the fragment's artwork image when bind is called and releases it in unbind.
 * InnerUnbinder finds the required ivAlbumArtwork view once, casts it into the fragment's field
 * and keeps its own reference for unbinding. It also sets a debouncing click listener that calls
 * onClickAlbumArtwork. unbind nulls the field, removes the listener, drops the view, and throws if
 * called again.
 */
package jp.co.melvabex.glay.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class AlbumArtworkFragment$$ViewBinder<T extends jp.co.melvabex.glay.view.fragment.AlbumArtworkFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.view.fragment.AlbumArtworkFragment> implements Unbinder {
    protected T target;

    private View ivAlbumArtworkView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One lookup serves both the field and the click handler, so the failure message names both.
      view = finder.findRequiredView(source, R.id.ivAlbumArtwork, "field 'ivAlbumArtwork' and method 'onClickAlbumArtwork'");
      target.ivAlbumArtwork = (ImageView) finder.castView(view, R.id.ivAlbumArtwork, "field 'ivAlbumArtwork'");
      ivAlbumArtworkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickAlbumArtwork();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivAlbumArtwork = null;

      ivAlbumArtworkView.setOnClickListener(null);
      ivAlbumArtworkView = null;

      this.target = null;
    }
  }
}

/*
 * Connects a PhotoGalleryFragment to the views of its inflated layout through Butter Knife. bind
 * creates an InnerUnbinder, whose constructor looks up each required view by ID, assigns it to the
 * matching field on the target, and routes taps on the reload button to target.reloadHomeScreen.
 * unbind reverses this. It nulls the same fields and detaches the click listener, and it may be
 * called only once per binding.
 */
package jp.co.melvabex.glay.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class PhotoGalleryFragment$$ViewBinder<T extends PhotoGalleryFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PhotoGalleryFragment> implements Unbinder {
    protected T target;

    /**
     * The reload button is kept here, not on the target, so that unbind can remove the click
     * listener it installed.
     */
    private View reloadButton;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup must find the view. The quoted description names the member in the failure
      // that Butter Knife raises when the ID is missing from the layout.
      target.galleryPager = finder.findRequiredViewAsType(source, R.id.gallery_pager, "field 'galleryPager'", ViewPager.class);
      target.downloadPhoto = finder.findRequiredViewAsType(source, R.id.imgV_dlPhoto, "field 'downloadPhoto'", ImageView.class);
      target.downloadLayout = finder.findRequiredViewAsType(source, R.id.layout1, "field 'downloadLayout'", LinearLayout.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // This is found as a plain View because only its click is bound, not a field.
      reloadButton = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      ((View) reloadButton).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.reloadHomeScreen();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call fails here instead of silently
      // clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.galleryPager = null;
      target.downloadPhoto = null;
      target.downloadLayout = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;

      // The listener holds the target, so it is removed before the button reference is dropped.
      reloadButton.setOnClickListener(null);
      reloadButton = null;

      this.target = null;
    }
  }
}

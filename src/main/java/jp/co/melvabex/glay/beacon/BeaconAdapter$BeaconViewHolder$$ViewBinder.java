/*
 * Fills the four view fields of a BeaconAdapter.BeaconViewHolder from the item layout by id, and
 * clears them again on unbind. Each lookup is required and typed, so a missing or wrong-typed view
 * makes binding fail instead of leaving a null field.
 */
package jp.co.melvabex.glay.beacon;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class BeaconAdapter$BeaconViewHolder$$ViewBinder<T extends BeaconAdapter.BeaconViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BeaconAdapter.BeaconViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.beaconTxt = finder.findRequiredViewAsType(source, R.id.beacon_txt, "field 'beaconTxt'", TextView.class);
      target.beacon_ImgV = finder.findRequiredViewAsType(source, R.id.beacon_imgV, "field 'beacon_ImgV'", ImageView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
      target.beacon_whiteImgV = finder.findRequiredViewAsType(source, R.id.beacon_white_backGround, "field 'beacon_whiteImgV'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, since the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.beaconTxt = null;
      target.beacon_ImgV = null;
      target.progressBar = null;
      target.beacon_whiteImgV = null;

      this.target = null;
    }
  }
}

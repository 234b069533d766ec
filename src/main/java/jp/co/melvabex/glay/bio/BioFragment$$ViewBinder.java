/*
 * Binds BioFragment's list, bottom spacer, mini player and reload layout from the given source. It
 * also wires the reload button and the more-info text to their fragment methods. bind creates an
 * InnerUnbinder that performs every lookup in its constructor. The unbinder keeps the two clicked
 * views because the fragment stores neither of them, so only unbind can remove their listeners.
 * unbind nulls the fragment's four view fields and refuses to run twice.
 */
package jp.co.melvabex.glay.bio;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class BioFragment$$ViewBinder<T extends BioFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BioFragment> implements Unbinder {
    private View viewBtnReload;

    private View viewTxtMoreInfo;

    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rvBioList = finder.findRequiredViewAsType(source, R.id.rvBioList, "field 'rvBioList'", RecyclerView.class);
      // bottomView is typed as a plain View, so no cast is needed.
      target.bottomView = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // btnReload is looked up only for its click, not kept on the fragment.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      viewBtnReload = view;
      // Debouncing collapses quick repeated taps, so one burst of taps starts one reload request
      // rather than several.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadHomeScreen();
        }
      });
      // txtMoreInfo, like btnReload, exists only as a click source.
      view = finder.findRequiredView(source, R.id.txtMoreInfo, "method 'onClickInfo'");
      viewTxtMoreInfo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickInfo();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws an IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvBioList = null;
      target.bottomView = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;

      // Clearing both listeners releases the anonymous listeners that capture the fragment.
      viewBtnReload.setOnClickListener(null);
      viewBtnReload = null;
      viewTxtMoreInfo.setOnClickListener(null);
      viewTxtMoreInfo = null;

      this.target = null;
    }
  }
}

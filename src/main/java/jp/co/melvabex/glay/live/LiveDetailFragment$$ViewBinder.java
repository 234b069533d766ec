/*
 * Binds eight fields of a LiveDetailFragment to views found in the fragment's root view and wires
 * two clicks. The more-details text calls onClickMoreDetails, and the reload button calls
 * reloadHomeScreen. The InnerUnbinder keeps the target and both clickable views, so that unbind
 * can null every field, detach both listeners and then refuse to run again.
 */
package jp.co.melvabex.glay.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class LiveDetailFragment$$ViewBinder<T extends jp.co.melvabex.glay.live.LiveDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.live.LiveDetailFragment> implements Unbinder {
    protected T target;

    private View view2131362990;

    private View view2131361983;

    /**
     * Every lookup is required, so each id used below must exist in source, which for this
     * fragment is the root view passed to ButterKnife.bind.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.rvLiveDetail = finder.findRequiredViewAsType(source, R.id.rvLiveDetail, "field 'rvLiveDetail'", RecyclerView.class);
      target.liveDetailIMG = finder.findRequiredViewAsType(source, R.id.ivLiveDetailIMG, "field 'liveDetailIMG'", ImageView.class);
      target.bottomView = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.txtDescription = finder.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
      View view;
      // txtMoreDetails is both a field and a click target, so the one found view is cast into the
      // field and also kept for detaching its listener.
      view = finder.findRequiredView(source, R.id.txtMoreDetails, "field 'txtMoreDetails' and method 'onClickMoreDetails'");
      target.txtMoreDetails = (TextView) finder.castView(view, R.id.txtMoreDetails, "field 'txtMoreDetails'");
      view2131362990 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickMoreDetails();
        }
      });
      target.descriptionDivider = finder.findRequiredView(source, R.id.descriptionDivider, "field 'descriptionDivider'");
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // The reload button has a click binding but no field, so this stored view is the only
      // reference to it.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      view2131361983 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadHomeScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is null after a first unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvLiveDetail = null;
      target.liveDetailIMG = null;
      target.bottomView = null;
      target.miniPlayerView = null;
      target.txtDescription = null;
      target.txtMoreDetails = null;
      target.descriptionDivider = null;
      target.reloadLayout = null;

      // Both listeners capture the target, so they are removed here along with the nulled fields.
      view2131362990.setOnClickListener(null);
      view2131362990 = null;
      view2131361983.setOnClickListener(null);
      view2131361983 = null;

      this.target = null;
    }
  }
}

/*
 * Connects BeaconFragment's view fields to the views of its inflated layout and wires three
 * buttons to fragment methods through ButterKnife's Finder. bind only creates an InnerUnbinder,
 * whose constructor does every lookup and listener setup at once, so a missing required id fails
 * during binding. The unbinder keeps its own references to the three clicked views, because two of
 * them have no fragment field. This lets unbind later detach their listeners, null every bound
 * fragment field and release the fragment. A second unbind throws.
 */
package jp.co.melvabex.glay.beacon;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class BeaconFragment$$ViewBinder<T extends BeaconFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All work happens in the constructor, and the returned object is what the caller must keep to
    // undo the binding.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BeaconFragment> implements Unbinder {
    protected T target;

    /**
     * These three views are held only so unbind can clear their listeners; btnReload and btnDetail
     * have no fragment field, so these references are the only handle on them here.
     */
    private View btnUsedView;

    private View btnReloadView;

    private View btnDetailView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rcvBeacon = finder.findRequiredViewAsType(source, R.id.rcv_Beacon, "field 'rcvBeacon'", RecyclerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.txtRegionName = finder.findRequiredViewAsType(source, R.id.txtRegionName, "field 'txtRegionName'", TextView.class);
      target.btnUseCard = finder.findRequiredViewAsType(source, R.id.btnUseCard, "field 'btnUseCard'", Button.class);
      // btnUsed is both a field and a click target, so it is looked up once as a plain View, cast
      // for the field, and the same View gets the listener.
      view = finder.findRequiredView(source, R.id.btnUsed, "field 'btnUsed' and method 'goToStampImageActivity'");
      target.btnUsed = (Button) finder.castView(view, R.id.btnUsed, "field 'btnUsed'");
      btnUsedView = view;
      // DebouncingOnClickListener ignores a click that follows too closely on a previous one, so a
      // quick double tap opens the stamp image screen once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goToStampImageActivity();
        }
      });
      target.usedLayout = finder.findRequiredViewAsType(source, R.id.usedLayout, "field 'usedLayout'", LinearLayout.class);
      target.bottomView = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
      target.llMusicPlaying = finder.findRequiredViewAsType(source, R.id.llMusicPlaying, "field 'llMusicPlaying'", LinearLayout.class);
      target.progressMini = finder.findRequiredViewAsType(source, R.id.progressMini, "field 'progressMini'", ProgressBar.class);
      target.tvSongTitleMini = finder.findRequiredViewAsType(source, R.id.tvSongTitleMini, "field 'tvSongTitleMini'", TextView.class);
      target.btnPlayPauseMini = finder.findRequiredViewAsType(source, R.id.btnPlayPauseMini, "field 'btnPlayPauseMini'", ImageButton.class);
      target.ivMusicImageMini = finder.findRequiredViewAsType(source, R.id.ivMusicImageMini, "field 'ivMusicImageMini'", ImageView.class);
      // This view is looked up only for its listener; the description names the method, so a
      // missing view reports which binding needed it.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'onClickReload'");
      btnReloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickReload();
        }
      });
      view = finder.findRequiredView(source, R.id.btnDetail, "method 'onClickDetail'");
      btnDetailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickDetail();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag: it is nulled at the end, so a second unbind throws here
      // instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rcvBeacon = null;
      target.reloadLayout = null;
      target.txtRegionName = null;
      target.btnUseCard = null;
      target.btnUsed = null;
      target.usedLayout = null;
      target.bottomView = null;
      target.llMusicPlaying = null;
      target.progressMini = null;
      target.tvSongTitleMini = null;
      target.btnPlayPauseMini = null;
      target.ivMusicImageMini = null;

      // Listeners are removed before the view references are dropped, so these views stop calling
      // into a fragment whose fields are now null.
      btnUsedView.setOnClickListener(null);
      btnUsedView = null;
      btnReloadView.setOnClickListener(null);
      btnReloadView = null;
      btnDetailView.setOnClickListener(null);
      btnDetailView = null;

      this.target = null;
    }
  }
}

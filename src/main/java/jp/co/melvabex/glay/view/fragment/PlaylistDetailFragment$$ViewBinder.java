/*
 * Wires the playlist detail fragment's view fields to views looked up by ID in its layout, and
 * routes four button clicks to fragment methods. Calling bind builds an InnerUnbinder, and its
 * constructor does all lookups and listener setup at once. The unbinder keeps the fragment and the
 * four clickable views so that unbind can null the fragment's fields and detach every listener.
 * unbind may run only once per binding, and a second call throws.
 */
package jp.co.melvabex.glay.view.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class PlaylistDetailFragment$$ViewBinder<T extends PlaylistDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup happens inside this constructor call, so the fragment's view fields are filled
    // by the time bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PlaylistDetailFragment> implements Unbinder {
    /**
     * Set to null at the end of unbind, and a null here is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * The clickable views are kept only so unbind can remove their listeners, because three of
     * them have no field on the fragment.
     */
    private View reloadButton;

    private View findMusicButton;

    private View dropDownButton;

    private View toUseLoginButton;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws if the ID is missing from the inflated view, and the quoted
      // text names the field in that error message.
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.playlistItemListView = finder.findRequiredViewAsType(source, R.id.rvPlaylistItemList, "field 'playlistItemListView'", RecyclerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.playlistImageView = finder.findRequiredViewAsType(source, R.id.ivPlaylistImage, "field 'playlistImageView'", ImageView.class);
      target.playlistNameView = finder.findRequiredViewAsType(source, R.id.tvPlaylistName, "field 'playlistNameView'", TextView.class);
      // The drop-down button is both a field and a click target, so it is found once as a plain
      // View, cast for the field, and kept for listener removal.
      view = finder.findRequiredView(source, R.id.ibDropDown, "field 'dropDownView' and method 'displayDropDown'");
      target.dropDownView = (ImageButton) finder.castView(view, R.id.ibDropDown, "field 'dropDownView'");
      dropDownButton = view;
      // The debouncing listener ignores rapid repeat taps before calling displayDropDown on the
      // fragment.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.displayDropDown();
        }
      });
      target.playlistItemCountView = finder.findRequiredViewAsType(source, R.id.tvPlaylistItemCount, "field 'playlistItemCountView'", TextView.class);
      target.noPlaylistItemView = finder.findRequiredViewAsType(source, R.id.llNoPlaylistItem, "field 'noPlaylistItemView'", LinearLayout.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.goToLoginView = finder.findRequiredViewAsType(source, R.id.to_use_login_activity, "field 'goToLoginView'", LinearLayout.class);
      // The reload button has no field on the fragment, so only its listener is bound and the view
      // is kept locally.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadData'");
      reloadButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadData();
        }
      });
      view = finder.findRequiredView(source, R.id.btnFindMusic, "method 'goToMainScreen'");
      findMusicButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goToMainScreen();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_to_use_login, "method 'gotoLoginScreen'");
      toUseLoginButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.gotoLoginScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, because the fields and listeners were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.swipeRefreshLayout = null;
      target.playlistItemListView = null;
      target.reloadLayout = null;
      target.playlistImageView = null;
      target.playlistNameView = null;
      target.dropDownView = null;
      target.playlistItemCountView = null;
      target.noPlaylistItemView = null;
      target.miniPlayerView = null;
      target.goToLoginView = null;

      // Removing the listeners drops the anonymous classes that capture the fragment, so the views
      // no longer refer to it.
      dropDownButton.setOnClickListener(null);
      dropDownButton = null;
      reloadButton.setOnClickListener(null);
      reloadButton = null;
      findMusicButton.setOnClickListener(null);
      findMusicButton = null;
      toUseLoginButton.setOnClickListener(null);
      toUseLoginButton = null;

      // Cleared last so that any later unbind call reaches the guard above.
      this.target = null;
    }
  }
}

/*
 * Looks up the playlist fragment's views by resource id in the given source, stores them in the
 * fragment's fields, and wires three clickable views to fragment methods. bind only creates an
 * InnerUnbinder, and its constructor does every lookup and listener assignment. unbind later nulls
 * the fragment's view fields and detaches the three click listeners. It can succeed once only: it
 * clears target at the end, and a second call finds target null and throws.
 */
package jp.co.melvabex.glay.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class PlaylistFragment$$ViewBinder<T extends jp.co.melvabex.glay.view.fragment.PlaylistFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps its own references to the three clickable views because the fragment has no fields for
   * them, so unbind can still reach them to remove their listeners.
   */
  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.view.fragment.PlaylistFragment> implements Unbinder {
    protected T target;

    private View reloadButtonView;

    private View addPlaylistView;

    private View loginButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails when the id is missing from the layout or the view has
      // another type; the quoted text names the field in that failure message.
      target.playlistView = finder.findRequiredViewAsType(source, R.id.rvPlaylist, "field 'playlistView'", RecyclerView.class);
      target.to_use_login = finder.findRequiredViewAsType(source, R.id.to_use_login_activity, "field 'to_use_login'", LinearLayout.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.llProgressLoading = finder.findRequiredViewAsType(source, R.id.progressLoading, "field 'llProgressLoading'", LinearLayout.class);
      view =
          finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      reloadButtonView = view;
      // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on the
      // reload button starts reloadHomeScreen only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.reloadHomeScreen();
        }
      });
      view =
          finder.findRequiredView(source, R.id.llAddPlaylist, "method 'openTitleInputDialog'");
      addPlaylistView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.openTitleInputDialog();
        }
      });
      view =
          finder.findRequiredView(source, R.id.btn_to_use_login, "method 'gotoLoginScreen'");
      loginButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.gotoLoginScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the "still bound" flag; it is set in the constructor and cleared at the
      // end of unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.playlistView = null;
      target.to_use_login = null;
      target.reloadLayout = null;
      target.swipeRefreshLayout = null;
      target.llProgressLoading = null;

      reloadButtonView.setOnClickListener(null);
      reloadButtonView = null;
      addPlaylistView.setOnClickListener(null);
      addPlaylistView = null;
      loginButtonView.setOnClickListener(null);
      loginButtonView = null;

      this.target = null;
    }
  }
}

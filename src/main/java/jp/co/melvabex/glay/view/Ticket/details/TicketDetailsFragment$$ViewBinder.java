/*
 * Binds the ticket details fragment's views, the mini player included, to the fragment's fields
 * and routes taps on the reload button to onClickReload. bind hands the work to InnerUnbinder: its
 * constructor looks up each view by id in the fragment's root, failing if one is missing, and
 * assigns it to the target. unbind nulls every field and detaches the reload listener, and it may
 * run only once.
 */
package jp.co.melvabex.glay.view.Ticket.details;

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

public class TicketDetailsFragment$$ViewBinder<T extends TicketDetailsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TicketDetailsFragment> implements Unbinder {
    protected T target;

    /**
     * The reload button has no field on the fragment, so this is the only reference through which
     * its listener can be removed in unbind.
     */
    private View reloadButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each typed lookup casts the found view to the given class, and the description string
      // names the field in the error if the view is absent.
      target.imgBlurBackground = finder.findRequiredViewAsType(source, R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
      target.imgTicket = finder.findRequiredViewAsType(source, R.id.imgTicket, "field 'imgTicket'", ImageView.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
      target.txtSeat = finder.findRequiredViewAsType(source, R.id.txtSeat, "field 'txtSeat'", TextView.class);
      target.rvReference = finder.findRequiredViewAsType(source, R.id.rvReference, "field 'rvReference'", RecyclerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // bottomView is bound as a plain View with no cast, since the fragment only toggles its
      // visibility.
      target.bottomView = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      // This lookup only wires a click; the button itself is never stored on the fragment.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'onClickReload'");
      reloadButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickReload();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a double unbind: the second call sees a null target and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgBlurBackground = null;
      target.imgTicket = null;
      target.txtTitle = null;
      target.txtSeat = null;
      target.rvReference = null;
      target.reloadLayout = null;
      target.bottomView = null;
      target.miniPlayerView = null;

      reloadButtonView.setOnClickListener(null);
      reloadButtonView = null;

      this.target = null;
    }
  }
}

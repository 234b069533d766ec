/*
 * Connects the stream ticket fragment's layout views to its fields and click handlers, and
 * releases them on request. bind only creates an InnerUnbinder. Its constructor looks up each
 * required view by id in the source, checks its type and assigns it to the target. Two question
 * rows also get click listeners that call back into the target, and the unbinder keeps those two
 * views so unbind can detach the listeners. unbind nulls every target field, clears both listeners
 * and drops the target, so calling it a second time throws.
 */
package jp.co.melvabex.glay.streamticket;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * The type bound keeps the binder usable for StreamTicketsFragment and its subclasses, since it
 * writes their package-visible view fields directly.
 */
public class StreamTicketsFragment$$ViewBinder<T extends StreamTicketsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call returns a new unbinder holding the bindings; the caller must keep it to release
    // the views later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StreamTicketsFragment> implements Unbinder {
    /**
     * Nulled at the end of unbind; a null value is what marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove its click listener, because the target has no field for this
     * row.
     */
    private View llLoginQuestionView;

    /**
     * Kept as the unbinder's own reference for listener removal, separate from the target's field
     * of the same view.
     */
    private View llFreePaidQuestionView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The quoted description names the field in the error raised when the id is missing from the
      // source or the view has another type.
      target.imgStream = finder.findRequiredViewAsType(source, R.id.imgStream, "field 'imgStream'", ImageView.class);
      target.txtStreamTitle = finder.findRequiredViewAsType(source, R.id.txtStreamTitle, "field 'txtStreamTitle'", TextView.class);
      target.txtDescription = finder.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
      target.txtLoginToPurchaseTicket = finder.findRequiredViewAsType(source, R.id.txtLoginToPurchaseTicket, "field 'txtLoginToPurchaseTicket'", TextView.class);
      target.ticketInfoLayout = finder.findRequiredViewAsType(source, R.id.ticketInfoLayout, "field 'ticketInfoLayout'", LinearLayout.class);
      target.paidMemberTicketLayout = finder.findRequiredViewAsType(source, R.id.paidMemberTicketLayout, "field 'paidMemberTicketLayout'", RelativeLayout.class);
      target.txtPaidTicketName = finder.findRequiredViewAsType(source, R.id.txtPaidTicketName, "field 'txtPaidTicketName'", TextView.class);
      target.txtTicketPricePaidMember = finder.findRequiredViewAsType(source, R.id.txtTicketPricePaidMember, "field 'txtTicketPricePaidMember'", TextView.class);
      target.btnPaidMemberBuy = finder.findRequiredViewAsType(source, R.id.btnPaidMemberBuy, "field 'btnPaidMemberBuy'", Button.class);
      target.freeMemberTicketLayout = finder.findRequiredViewAsType(source, R.id.freeMemberTicketLayout, "field 'freeMemberTicketLayout'", RelativeLayout.class);
      target.txtFreeTicketName = finder.findRequiredViewAsType(source, R.id.txtFreeTicketName, "field 'txtFreeTicketName'", TextView.class);
      target.txtTicketPriceFreeMember = finder.findRequiredViewAsType(source, R.id.txtTicketPriceFreeMember, "field 'txtTicketPriceFreeMember'", TextView.class);
      target.btnFreeMemberBuy = finder.findRequiredViewAsType(source, R.id.btnFreeMemberBuy, "field 'btnFreeMemberBuy'", Button.class);
      target.llTicketPurchased = finder.findRequiredViewAsType(source, R.id.llTicketPurchased, "field 'llTicketPurchased'", LinearLayout.class);
      target.btnView = finder.findRequiredViewAsType(source, R.id.btnView, "field 'btnView'", Button.class);
      target.llCannotPurchase = finder.findRequiredViewAsType(source, R.id.llCannotPurchase, "field 'llCannotPurchase'", LinearLayout.class);
      target.llPurchasePlan = finder.findRequiredViewAsType(source, R.id.llPurchasePlan, "field 'llPurchasePlan'", RelativeLayout.class);
      target.llPaidPlanOnly = finder.findRequiredViewAsType(source, R.id.llPaidPlanOnly, "field 'llPaidPlanOnly'", LinearLayout.class);
      target.txtNoTicket = finder.findRequiredViewAsType(source, R.id.txtNoTicket, "field 'txtNoTicket'", TextView.class);
      // One lookup serves both the field and the click method, so the description names both;
      // castView then checks the view's type for the field.
      view = finder.findRequiredView(source, R.id.llFreePaidQuestion, "field 'llFreePaidQuestion' and method 'onClickFreePaidTicketQuestion'");
      target.llFreePaidQuestion = finder.castView(view, R.id.llFreePaidQuestion, "field 'llFreePaidQuestion'");
      llFreePaidQuestionView = view;
      // The debouncing listener drops further clicks that arrive before the previous click has
      // been handled, so rapid taps cannot open the guide twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // The anonymous listener captures the target, so the view holds a reference to the
          // fragment until unbind clears the listener.
          target.onClickFreePaidTicketQuestion();
        }
      });
      target.llOnlyWebPayment = finder.findRequiredViewAsType(source, R.id.llOnlyWebPayment, "field 'llOnlyWebPayment'", LinearLayout.class);
      target.informationLayout = finder.findRequiredViewAsType(source, R.id.informationLayout, "field 'informationLayout'", LinearLayout.class);
      target.llUserInfo = finder.findRequiredViewAsType(source, R.id.llUserInfo, "field 'llUserInfo'", LinearLayout.class);
      target.txtUserEmail = finder.findRequiredViewAsType(source, R.id.txtUserEmail, "field 'txtUserEmail'", TextView.class);
      target.txtUserStatus = finder.findRequiredViewAsType(source, R.id.txtUserStatus, "field 'txtUserStatus'", TextView.class);
      target.llLogin = finder.findRequiredViewAsType(source, R.id.llLogin, "field 'llLogin'", LinearLayout.class);
      target.btnLogin = finder.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.btnReload = finder.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
      // Only a click method is bound to this id, so nothing is assigned on the target.
      view = finder.findRequiredView(source, R.id.llLoginQuestion, "method 'onClickLoginQuestion'");
      llLoginQuestionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickLoginQuestion();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.imgStream = null;
      target.txtStreamTitle = null;
      target.txtDescription = null;
      target.txtLoginToPurchaseTicket = null;
      target.ticketInfoLayout = null;
      target.paidMemberTicketLayout = null;
      target.txtPaidTicketName = null;
      target.txtTicketPricePaidMember = null;
      target.btnPaidMemberBuy = null;
      target.freeMemberTicketLayout = null;
      target.txtFreeTicketName = null;
      target.txtTicketPriceFreeMember = null;
      target.btnFreeMemberBuy = null;
      target.llTicketPurchased = null;
      target.btnView = null;
      target.llCannotPurchase = null;
      target.llPurchasePlan = null;
      target.llPaidPlanOnly = null;
      target.txtNoTicket = null;
      target.llFreePaidQuestion = null;
      target.llOnlyWebPayment = null;
      target.informationLayout = null;
      target.llUserInfo = null;
      target.txtUserEmail = null;
      target.txtUserStatus = null;
      target.llLogin = null;
      target.btnLogin = null;
      target.reloadLayout = null;
      target.btnReload = null;

      // Removing the listeners breaks the view-to-fragment link that the captured target creates.
      // The views themselves are only forgotten after that.
      llFreePaidQuestionView.setOnClickListener(null);
      llFreePaidQuestionView = null;
      llLoginQuestionView.setOnClickListener(null);
      llLoginQuestionView = null;

      // Clearing target last turns any further unbind call into the exception above.
      this.target = null;
    }
  }
}

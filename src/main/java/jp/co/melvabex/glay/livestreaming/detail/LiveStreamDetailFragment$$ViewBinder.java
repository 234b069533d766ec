/*
 * Connects the detail fragment's view fields to views looked up by id in its layout, and attaches
 * click handlers to two question rows. bind creates an InnerUnbinder, and its constructor does
 * every lookup at once through the Finder. A required lookup throws if the id is absent or the
 * view has the wrong type. unbind undoes this work: it nulls each field it set on the fragment,
 * removes both click listeners and drops the target. A second unbind on the same unbinder
 * therefore throws, and the fragment's view fields must not be used after unbind.
 */
package jp.co.melvabex.glay.livestreaming.detail;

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
 * Holds no state of its own. Each bind call returns a new InnerUnbinder, so two bindings of the
 * same fragment keep separate unbind state.
 */
public class LiveStreamDetailFragment$$ViewBinder<T extends LiveStreamDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the fragment and the two clickable views, because unbind needs them to clear fields and
   * detach listeners.
   */
  protected static class InnerUnbinder<T extends LiveStreamDetailFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove this view's click listener. The fragment's own field for the
     * same view is nulled separately.
     */
    private View llFreePaidQuestionView;

    /**
     * The fragment has no field for llLoginQuestion, so this is the only reference to that view
     * and the only way to detach its listener.
     */
    private View llLoginQuestionView;

    /**
     * Lookups run in the order written and stop at the first view that is missing or of the wrong
     * type. Fields set before that point stay set, and no unbinder is returned to the caller.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used only in the failure message, to name the field whose view
      // could not be found.
      target.imgStreamer = finder.findRequiredViewAsType(source, R.id.imgStreamer, "field 'imgStreamer'", ImageView.class);
      target.txtLiveStreamTitle = finder.findRequiredViewAsType(source, R.id.txtLiveStreamTitle, "field 'txtLiveStreamTitle'", TextView.class);
      target.txtLiveStreamDate = finder.findRequiredViewAsType(source, R.id.txtLiveStreamDate, "field 'txtLiveStreamDate'", TextView.class);
      target.txtLiveDescription = finder.findRequiredViewAsType(source, R.id.txtLiveDescription, "field 'txtLiveDescription'", TextView.class);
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
      target.txtTicketPurchasedMessage = finder.findRequiredViewAsType(source, R.id.txtTicketPurchasedMessage, "field 'txtTicketPurchasedMessage'", TextView.class);
      target.btnViewLive = finder.findRequiredViewAsType(source, R.id.btnViewLive, "field 'btnViewLive'", Button.class);
      target.llCannotPurchase = finder.findRequiredViewAsType(source, R.id.llCannotPurchase, "field 'llCannotPurchase'", LinearLayout.class);
      target.llLiveStreamFinished = finder.findRequiredViewAsType(source, R.id.llLiveStreamFinished, "field 'llLiveStreamFinished'", LinearLayout.class);
      target.llPurchasePlan = finder.findRequiredViewAsType(source, R.id.llPurchasePlan, "field 'llPurchasePlan'", RelativeLayout.class);
      target.llPaidPlanOnly = finder.findRequiredViewAsType(source, R.id.llPaidPlanOnly, "field 'llPaidPlanOnly'", LinearLayout.class);
      target.txtNoTicket = finder.findRequiredViewAsType(source, R.id.txtNoTicket, "field 'txtNoTicket'", TextView.class);
      // Found first as a plain View because it serves both a field and a click method. The cast on
      // the next line then checks the LinearLayout type on its own.
      view = finder.findRequiredView(source, R.id.llFreePaidQuestion, "field 'llFreePaidQuestion' and method 'onClickFreePaidTicketQuestion'");
      target.llFreePaidQuestion = (LinearLayout) finder.castView(view, R.id.llFreePaidQuestion, "field 'llFreePaidQuestion'");
      llFreePaidQuestionView = view;
      // DebouncingOnClickListener ignores further taps until the current click has been handled,
      // so a quick double tap opens only one web page.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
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
      // Bound only for its click handler; no fragment field receives this view.
      view = finder.findRequiredView(source, R.id.llLoginQuestion, "method 'onClickLoginQuestion'");
      llLoginQuestionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickLoginQuestion();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // this.target is set to null at the end of unbind, so a repeated call fails here instead of
      // working on views that are no longer bound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing each reference lets the old view tree be garbage-collected while the fragment
      // object itself stays alive.
      target.imgStreamer = null;
      target.txtLiveStreamTitle = null;
      target.txtLiveStreamDate = null;
      target.txtLiveDescription = null;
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
      target.txtTicketPurchasedMessage = null;
      target.btnViewLive = null;
      target.llCannotPurchase = null;
      target.llLiveStreamFinished = null;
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

      // Removing the listeners drops the anonymous classes that capture the target, so the views
      // no longer keep the fragment reachable.
      llFreePaidQuestionView.setOnClickListener(null);
      llFreePaidQuestionView = null;
      llLoginQuestionView.setOnClickListener(null);
      llLoginQuestionView = null;

      this.target = null;
    }
  }
}

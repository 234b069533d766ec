/*
 * Shows the details of a ticket purchase in a RecyclerView, using one of two layouts chosen by the
 * category string passed in. For "cafe", a single summary row covers every purchase. For any other
 * category, there is one row per purchase, and the row's position selects the purchase.
 * onCreateViewHolder inflates the layout for the view type. Each holder's constructor binds its
 * views through ButterKnife, and onBindViewHolder dispatches by holder class to that holder's
 * bind. Both holders read the adapter's shared ticketData directly, so setTicketList replacing it
 * and calling notifyDataSetChanged is what refreshes every row.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.Locale;

import jp.co.melvabex.glay.DateUtils;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TicketPurchaseDetailRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder; the two must
     * stay in step.
     */
    public static final int VIEW_TYPE_CAFE = 0;
    public static final int VIEW_TYPE_LIVE = 1;
    private Context context;
    private TicketDetailApiResponse.Data ticketData;
    /**
     * Must be non-null: getItemViewType calls equals on it, and getItemCount and isAlreadyStamp
     * both go through getItemViewType.
     */
    private String ticketCategory;

    public TicketPurchaseDetailRecyclerViewAdapter(Context context, TicketDetailApiResponse.Data ticketData, String ticketCategory) {
        this.context = context;
        this.ticketData = ticketData;
        this.ticketCategory = ticketCategory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns these two values, so the final null return is reached
        // only if another caller passes a different viewType.
        if (viewType == VIEW_TYPE_CAFE) {
            View view = LayoutInflater.from(context).inflate(R.layout.cafe_ticket_purchase_detail_item, parent, false);
            return new CafeTicketDetailViewHolder(view);
        } else if (viewType == VIEW_TYPE_LIVE) {
            View view = LayoutInflater.from(context).inflate(R.layout.ticket_purchase_detail_item, parent, false);
            return new TicketDetailViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The live holder needs the position to pick its purchase, while the cafe holder
        // summarises all purchases and takes no position.
        if (holder instanceof TicketDetailViewHolder) {
            ((TicketDetailViewHolder) holder).bind(position);
        } else if (holder instanceof CafeTicketDetailViewHolder) {
            ((CafeTicketDetailViewHolder) holder).bind();
        }
    }

    /**
     * Replaces the whole data object rather than merging, then notifies so the count and every row
     * are recomputed from the new data.
     */
    public void setTicketList(TicketDetailApiResponse.Data ticketData) {
        this.ticketData = ticketData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The view type does not depend on position, so position 0 is just a way to ask for the
        // category. For example, a cafe ticket with 3 purchases gives 1 row, and a live ticket
        // with 3 purchases gives 3 rows. Null data or a null purchase list gives 0 rows in either
        // case.
        if (getItemViewType(0) == VIEW_TYPE_CAFE) {
            return (ticketData != null && ticketData.getPurchases() != null ? 1 : 0);
        } else {
            return (ticketData != null && ticketData.getPurchases() != null ? ticketData.getPurchases().size() : 0);
        }
    }

    /**
     * For cafe tickets currentPosition is ignored and the answer covers all purchases. For live
     * tickets ticketData and its purchase list must be non-null, and currentPosition must be a
     * valid index into that list.
     */
    public boolean isAlreadyStamp(int currentPosition) {
        if (getItemViewType(0) == VIEW_TYPE_CAFE) {
            return isAlreadyStampForCafe();
        }
        return ticketData.getPurchases().get(currentPosition).hasStamp();
    }

    /**
     * Returns true as soon as one purchase has a stamp, and false for an empty list; for example,
     * stamps [false, true, false] stop at the second entry and return true.
     */
    private boolean isAlreadyStampForCafe() {
        boolean alreadyStamp = false;
        for (TicketDetailApiResponse.Purchases purchase : ticketData.getPurchases()) {
            if (purchase.hasStamp()) {
                alreadyStamp = true;
                break;
            }
        }
        return alreadyStamp;
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison is exact and case-sensitive, so only "cafe" selects the cafe layout;
        // every other string, including "Cafe", selects the live layout.
        return ticketCategory.equals("cafe") ? VIEW_TYPE_CAFE : VIEW_TYPE_LIVE;
    }

    /**
     * Row for a single purchase in the live layout; its view fields are filled by the matching
     * ButterKnife binder and must keep the names and types that binder writes.
     */
    public class TicketDetailViewHolder extends RecyclerView.ViewHolder {

        ImageView imgBlurBackground;
        ImageView imgTicket;
        TextView txtTitle;
        TextView txtVenueName;
        TextView txtEventDate;
        TextView txtEventTime;
        TextView txtEventStartTime;
        LinearLayout referenceView;
        TextView txtSeat;
        TextView txtName;
        TextView txtMemo;
        ImageView imgStamp;
        TextView txtEventLayoutName;
        LinearLayout eventLayout;
        LinearLayout titleLayout;
        LinearLayout nameLayout;
        View dividerView5;
        View dividerView1;
        TextView txtEventName;

        public TicketDetailViewHolder(View itemView) {
            super(itemView);
            // Populates the view fields declared above; bind relies on this having run, otherwise
            // every view access hits a null field.
            ButterKnife.bind(this, itemView);
        }

        public void bind(int currentPosition) {
            // A non-empty image URL is loaded twice. The sharp copy is cropped with 20px rounded
            // top corners into imgTicket. The second copy is blurred with radius 25 at sampling 5
            // and given 4px top corners for the background. A null or empty URL skips loading and
            // sets both fallback drawables directly, so a recycled row does not keep the previous
            // row's image.
            if (ticketData.getTicket().getTicket_image() != null && !ticketData.getTicket().getTicket_image().isEmpty()) {
                GlideApp.with(context)
                        .load(ticketData.getTicket().getTicket_image())
                        .error(R.drawable.ic_ticket)
                        .placeholder(R.drawable.ic_ticket)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.TOP))
                        .dontAnimate()
                        .into(imgTicket);

                GlideApp.with(context)
                        .load(ticketData.getTicket().getTicket_image())
                        .error(R.drawable.ticket_default_background_rounded)
                        .placeholder(R.drawable.ticket_default_background_rounded)
                        .transform(new CenterCrop(), new BlurTransformation(25, 5),
                                new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.TOP))
                        .dontAnimate()
                        .into(imgBlurBackground);
            } else {
                imgTicket.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ticket));
                imgBlurBackground.setImageDrawable(context.getResources().getDrawable(R.drawable.ticket_default_background_rounded));
            }
            txtEventName.setText(ticketData.getEvent().getEvent_name());
            // The title row and its divider are always hidden in the live layout, which is why
            // txtTitle is never written here.
            hideTicketTitleLayout();
            txtVenueName.setText(ticketData.getVenue().getVenue_name());
            // Only the purchase at this row's position supplies the purchase code shown in the
            // seat field; the rest of the row comes from shared ticket, event and venue data.
            txtSeat.setText(ticketData.getPurchases().get(currentPosition).getTicket_purchase_code());
            // The date comes from the event start, and the two times come from venue opening and
            // event start. Each falls back to the text "00:00" when its source string is null or
            // empty, including the date field.
            txtEventDate.setText(ticketData.getEvent() != null && ticketData.getEvent().getStart_datetime() != null && !ticketData.getEvent().getStart_datetime().isEmpty() ?
                    DateUtils.changeDateTimeFormatJP(ticketData.getEvent().getStart_datetime()) : "00:00");
            txtEventTime.setText(ticketData.getVenue() != null && ticketData.getVenue().getOpen_datetime() != null && !ticketData.getVenue().getOpen_datetime().isEmpty() ?
                    TimeUtils.convertDateToTimeOnly(ticketData.getVenue().getOpen_datetime()) : "00:00");
            txtEventStartTime.setText(ticketData.getEvent() != null && ticketData.getEvent().getStart_datetime() != null && !ticketData.getEvent().getStart_datetime().isEmpty() ?
                    TimeUtils.convertDateToTimeOnly(ticketData.getEvent().getStart_datetime()) : "00:00");
            // Visibility is set in both branches so a recycled row never keeps the previous
            // purchase's stamp.
            if (ticketData.getPurchases().get(currentPosition).hasStamp()) {
                imgStamp.setVisibility(View.VISIBLE);
            } else {
                imgStamp.setVisibility(View.GONE);
            }

            // The name row is shown only when both names are non-empty, and it is written last
            // name first. For example, last "Sato" and first "Ken" gives "Sato Ken". Otherwise the
            // text is cleared and the row and its divider are hidden together.
            if ((ticketData.getTicket().getTicket_owner_firstname() != null && !ticketData.getTicket().getTicket_owner_firstname().isEmpty()) &&
                    ticketData.getTicket().getTicket_owner_lastname() != null && !ticketData.getTicket().getTicket_owner_lastname().isEmpty()) {
                txtName.setText(String.format("%s %s", ticketData.getTicket().getTicket_owner_lastname(), ticketData.getTicket().getTicket_owner_firstname()));
                nameLayout.setVisibility(View.VISIBLE);
                dividerView5.setVisibility(View.VISIBLE);
            } else {
                txtName.setText("");
                nameLayout.setVisibility(View.GONE);
                dividerView5.setVisibility(View.GONE);
            }

            txtMemo.setText(ticketData.getEvent().getEvent_description());
        }

        /**
         * Hides the title row and its divider as a pair so no stray divider remains above the
         * hidden title.
         */
        private void hideTicketTitleLayout() {
            titleLayout.setVisibility(View.GONE);
            dividerView1.setVisibility(View.GONE);
        }
    }

    /**
     * Single summary row for a cafe ticket, covering every purchase; its fields are filled by the
     * matching ButterKnife binder.
     */
    public class CafeTicketDetailViewHolder extends RecyclerView.ViewHolder {

        ImageView imgBlurBackground;
        ImageView imgTicket;
        TextView txtTitle;
        TextView txtVenueName;
        TextView txtName;
        TextView txtMemo;
        ImageView imgStamp;
        TextView txtTicketCount;
        TextView txtStartDateTime;
        TextView txtEndDateTime;
        TextView txtDate;
        TextView txtEventName;

        public CafeTicketDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Takes no position because the row summarises the whole purchase list. It also sets the
         * ticket title, which the live row hides.
         */
        public void bind() {
            // Same two-copy image loading and fallback drawables as the live row, so a recycled
            // row always gets its image reset.
            if (ticketData.getTicket().getTicket_image() != null && !ticketData.getTicket().getTicket_image().isEmpty()) {
                GlideApp.with(context)
                        .load(ticketData.getTicket().getTicket_image())
                        .error(R.drawable.ic_ticket)
                        .placeholder(R.drawable.ic_ticket)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.TOP))
                        .dontAnimate()
                        .into(imgTicket);

                GlideApp.with(context)
                        .load(ticketData.getTicket().getTicket_image())
                        .error(R.drawable.ticket_default_background_rounded)
                        .placeholder(R.drawable.ticket_default_background_rounded)
                        .transform(new CenterCrop(), new BlurTransformation(25, 5),
                                new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.TOP))
                        .dontAnimate()
                        .into(imgBlurBackground);
            } else {
                imgTicket.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ticket));
                imgBlurBackground.setImageDrawable(context.getResources().getDrawable(R.drawable.ticket_default_background_rounded));
            }
            txtEventName.setText(ticketData.getEvent().getEvent_name());
            txtTitle.setText(ticketData.getTicket().getTicket_name());
            txtVenueName.setText(ticketData.getVenue().getVenue_name());
            // The count is the number of purchases followed by the people counter 名, formatted
            // with the Japanese locale; for example, 3 purchases shows "3名".
            txtTicketCount.setText(String.format(Locale.JAPAN, "%d名", ticketData.getPurchases().size()));

            // A missing timetable or start time sets "00:00" for the times, but txtDate is written
            // only when a start time exists; otherwise it keeps whatever text it already held.
            if (ticketData.getTimetable() != null) {
                if (ticketData.getTimetable().getStart_datetime() != null) {
                    txtDate.setText(DateUtils.changeDateTimeFormatJP(ticketData.getTimetable().getStart_datetime()));
                    txtStartDateTime.setText(TimeUtils.convertDateToTimeOnly(ticketData.getTimetable().getStart_datetime()));
                } else {
                    txtStartDateTime.setText("00:00");
                }

                if (ticketData.getTimetable().getEnd_datetime() != null) {
                    txtEndDateTime.setText(TimeUtils.convertDateToTimeOnly(ticketData.getTimetable().getEnd_datetime()));
                } else {
                    txtEndDateTime.setText("00:00");
                }
            } else {
                txtStartDateTime.setText("00:00");
                txtEndDateTime.setText("00:00");
            }

            // The stamp shows if any purchase has one, which is the same rule isAlreadyStamp uses
            // for cafe tickets.
            if (isAlreadyStampForCafe()) {
                imgStamp.setVisibility(View.VISIBLE);
            } else {
                imgStamp.setVisibility(View.GONE);
            }

            // Unlike the live row, this checks only for null and never hides a layout. Empty
            // strings still get formatted, so last "" and first "Ken" shows " Ken".
            if ((ticketData.getTicket().getTicket_owner_firstname() != null) &&
                    ticketData.getTicket().getTicket_owner_lastname() != null) {
                txtName.setText(String.format("%s %s", ticketData.getTicket().getTicket_owner_lastname(), ticketData.getTicket().getTicket_owner_firstname()));
            } else {
                txtName.setText("");
            }
            // The memo always shows the event description, just as in the live row.
            txtMemo.setText(ticketData.getEvent().getEvent_description());
        }
    }
}

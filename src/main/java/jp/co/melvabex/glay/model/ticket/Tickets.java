/*
 * Holds one purchase row of the ticket list as Gson parses it. Ids select what to open, and the
 * rest is display text.
 */
package jp.co.melvabex.glay.model.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One purchase in the ticket list: the ticket and purchase it opens, and the date and venue it
 * shows.
 */
public class Tickets {
    /**
     * Both ids are ints, so a missing key reads as 0 rather than null.
     */
    @SerializedName("ticket_id")
    @Expose
    private int ticket_id;
    @SerializedName("ticket_purchase_id")
    @Expose
    private int ticket_purchase_id;
    /**
     * Kept as the server's text; nothing here parses or reformats it.
     */
    @SerializedName("start_datetime")
    @Expose
    private String start_datetime;
    @SerializedName("venue_name")
    @Expose
    private String venue_name;
    @SerializedName("venue_address")
    @Expose
    private String venue_address;

    public int getTicket_id() {
        return ticket_id;
    }

    public int getTicket_purchase_id() {
        return ticket_purchase_id;
    }

    public String getStart_datetime() {
        return start_datetime;
    }

    public String getVenue_name() {
        return venue_name;
    }

    public String getVenue_address() {
        return venue_address;
    }
}

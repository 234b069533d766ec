package jp.co.melvabex.glay.model.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One event in the ticket list, with the signed-in user's tickets for it.
 */
public class Data {
    @SerializedName("event_name")
    @Expose
    private String event_name;
    @SerializedName("image_path")
    @Expose
    private String image_path;
    @SerializedName("tickets")
    @Expose
    private List<Tickets> tickets;

    public String getEvent_name() {
        return event_name;
    }

    public String getImage_path() {
        return image_path;
    }

    public List<Tickets> getTickets() {
        return tickets;
    }
}

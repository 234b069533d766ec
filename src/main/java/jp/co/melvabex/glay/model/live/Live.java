/*
 * Gson model of one live and its shows. Gson fills the top-level fields and decodes each element
 * of the "events" array into a nested Events object. Every value stays as the server sent it, and
 * dates and hours are strings, so any parsing or comparison is left to whoever reads the model.
 */
package jp.co.melvabex.glay.model.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one live (a tour or a show) with its events. Dates are "yyyy-MM-dd" strings and
 * either may be absent.
 */
public class Live {
    /**
     * An int, so an answer without "id" yields 0.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Null when absent, so parse it only after a null check. Same-format strings also sort
     * correctly as plain text, e.g. "2020-03-01" comes before "2020-11-30".
     */
    @Expose
    @SerializedName("start_date")
    private String start_date;
    @Expose
    @SerializedName("end_date")
    private String end_date;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("link")
    private String link;
    /**
     * Null if the key is missing; an empty JSON array gives an empty list.
     */
    @Expose
    @SerializedName("events")
    private List<Events> events;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public List<Events> getEvents() {
        return events;
    }

    /**
     * One show of a live: its date, region, venue and hours ("HH:mm" strings).
     */
    public static class Events {
        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("region")
        private String region;
        @Expose
        @SerializedName("venue_name")
        private String venue_name;
        /**
         * start_hour and end_hour are "HH:mm" text and are null when absent. Zero-padded values
         * compare correctly as strings, e.g. "09:30" sorts before "18:00".
         */
        @Expose
        @SerializedName("start_hour")
        private String start_hour;
        @Expose
        @SerializedName("end_hour")
        private String end_hour;
        @Expose
        @SerializedName("description")
        private String description;

        public String getDate() {
            return date;
        }

        public String getRegion() {
            return region;
        }

        public String getVenue_name() {
            return venue_name;
        }

        public String getStart_hour() {
            return start_hour;
        }

        public String getEnd_hour() {
            return end_hour;
        }

        public String getDescription() {
            return description;
        }
    }
}

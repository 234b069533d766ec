/*
 * Maps the JSON body of a ticket detail response onto plain Java objects, using Gson annotations
 * that bind each field to a fixed JSON key. The outer class holds the envelope (duration, errors,
 * meta, code, success) and a Data payload. Data nests a timetable, a ticket, a venue, an event and
 * a list of purchases, and each purchase may carry a StampData. No state is shared and no call
 * order is needed: objects are filled by deserialization or by the setters, then read back through
 * getters. Two derived checks sit on top of the raw fields, hasKindCode on a stamp and hasStamp on
 * a purchase.
 */
package jp.co.melvabex.glay.model.ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.Meta;

/**
 * Top-level envelope. When a key is absent from the JSON, the matching field keeps its Java
 * default, so getData, getErrors and getMeta can return null while duration, code and success read
 * as 0.
 */
public class TicketDetailApiResponse {

    @SerializedName("duration")
    @Expose
    private double duration;
    @SerializedName("errors")
    @Expose
    private Errors errors;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Success is held as an int rather than a boolean, so the JSON value must be numeric and
     * callers compare it as a number.
     */
    @SerializedName("success")
    @Expose
    private int success;

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public Errors getErrors() {
        return errors;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Start and end times stay as the raw JSON strings. Nothing here parses them or checks that
     * start comes before end, so any date handling is up to the reader.
     */
    public static class Timetable {
        @SerializedName("start_datetime")
        @Expose
        private String start_datetime;

        @SerializedName("end_datetime")
        @Expose
        private String end_datetime;

        public String getStart_datetime() {
            return start_datetime;
        }

        public void setStart_datetime(String start_datetime) {
            this.start_datetime = start_datetime;
        }

        public String getEnd_datetime() {
            return end_datetime;
        }

        public void setEnd_datetime(String end_datetime) {
            this.end_datetime = end_datetime;
        }
    }

    /**
     * Describes the ticket itself. The owner's name arrives as two separate strings, and ticket_id
     * reads as 0 when the key is missing.
     */
    public static class Ticket {
        @SerializedName("ticket_id")
        @Expose
        private int ticket_id;

        @SerializedName("ticket_name")
        @Expose
        private String ticket_name;

        @SerializedName("ticket_image")
        @Expose
        private String ticket_image;

        /**
         * The field is named ticket_owner_lastname but binds to the JSON key
         * ticket_owner_last_name. The annotation decides the key, so renaming the field does not
         * change what is read; the same holds for the first-name field below.
         */
        @SerializedName("ticket_owner_last_name")
        @Expose
        private String ticket_owner_lastname;

        @SerializedName("ticket_owner_first_name")
        @Expose
        private String ticket_owner_firstname;


        public String getTicket_owner_firstname() {
            return ticket_owner_firstname;
        }

        public void setTicket_owner_firstname(String ticket_owner_firstname) {
            this.ticket_owner_firstname = ticket_owner_firstname;
        }

        public String getTicket_owner_lastname() {
            return ticket_owner_lastname;
        }

        public void setTicket_owner_lastname(String ticket_owner_lastname) {
            this.ticket_owner_lastname = ticket_owner_lastname;
        }

        public String getTicket_image() {
            return ticket_image;
        }

        public void setTicket_image(String ticket_image) {
            this.ticket_image = ticket_image;
        }


        public String getTicket_name() {
            return ticket_name;
        }

        public void setTicket_name(String ticket_name) {
            this.ticket_name = ticket_name;
        }

        public int getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(int ticket_id) {
            this.ticket_id = ticket_id;
        }
    }

    /**
     * This start_datetime lives in the event object and is independent of Timetable's
     * start_datetime. The two share a key name but are read from different nested objects.
     */
    public static class Event {
        @SerializedName("event_id")
        @Expose
        private int event_id;

        @SerializedName("event_description")
        @Expose
        private String event_description;

        @SerializedName("event_sub_name")
        @Expose
        private String event_sub_name;

        @SerializedName("event_name")
        @Expose
        private String event_name;

        @SerializedName("start_datetime")
        @Expose
        private String start_datetime;

        public String getStart_datetime() {
            return start_datetime;
        }

        public void setStart_datetime(String start_datetime) {
            this.start_datetime = start_datetime;
        }

        public int getEvent_id() {
            return event_id;
        }

        public void setEvent_id(int event_id) {
            this.event_id = event_id;
        }

        public String getEvent_description() {
            return event_description;
        }

        public void setEvent_description(String event_description) {
            this.event_description = event_description;
        }

        public String getEvent_sub_name() {
            return event_sub_name;
        }

        public void setEvent_sub_name(String event_sub_name) {
            this.event_sub_name = event_sub_name;
        }

        public String getEvent_name() {
            return event_name;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }
    }

    /**
     * The venue's address, name and open_datetime are kept as unparsed strings exactly as the JSON
     * gives them.
     */
    public static class Venue {
        @SerializedName("venue_address")
        @Expose
        private String venue_address;

        @SerializedName("venue_name")
        @Expose
        private String venue_name;

        @SerializedName("open_datetime")
        @Expose
        private String open_datetime;


        public String getOpen_datetime() {
            return open_datetime;
        }

        public void setOpen_datetime(String open_datetime) {
            this.open_datetime = open_datetime;
        }

        public String getVenue_address() {
            return venue_address;
        }

        public void setVenue_address(String venue_address) {
            this.venue_address = venue_address;
        }

        public String getVenue_name() {
            return venue_name;
        }

        public void setVenue_name(String venue_name) {
            this.venue_name = venue_name;
        }
    }

    /**
     * Every field is public and also has a getter and setter, so reading or writing either way has
     * the same effect. All fields are primitives, so a missing or null JSON value gives 0 rather
     * than null.
     */
    public static class StampData {
        @SerializedName("id")
        @Expose
        public int id;

        @SerializedName("ticket_purchase_id")
        @Expose
        public int ticket_purchase_id;

        @SerializedName("hubsynch_id")
        @Expose
        public int hubsynch_id;

        @SerializedName("ticket_id")
        @Expose
        public int ticket_id;

        /**
         * The three timestamps are primitive longs, so an absent deleted_at reads as 0 and cannot
         * be told apart from an explicit 0.
         */
        @SerializedName("created_at")
        @Expose
        public long created_at;

        @SerializedName("updated_at")
        @Expose
        public long updated_at;

        @SerializedName("deleted_at")
        @Expose
        public long deleted_at;

        /**
         * center_x, center_y and rotation are floats copied straight from the JSON, with no range
         * check or normalisation here.
         */
        @SerializedName("center_x")
        @Expose
        public float center_x;

        @SerializedName("center_y")
        @Expose
        public float center_y;

        @SerializedName("rotation")
        @Expose
        public float rotation;

        @SerializedName("pincode")
        @Expose
        public int pincode;

        /**
         * kind_code has no getter-side default handling; hasKindCode below is the only place that
         * interprets its value.
         */
        @SerializedName("kind_code")
        @Expose
        public int kind_code;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHubsynch_id() {
            return hubsynch_id;
        }

        public void setHubsynch_id(int hubsynch_id) {
            this.hubsynch_id = hubsynch_id;
        }

        public int getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(int ticket_id) {
            this.ticket_id = ticket_id;
        }

        public int getTicket_purchase_id() {
            return ticket_purchase_id;
        }

        public void setTicket_purchase_id(int ticket_purchase_id) {
            this.ticket_purchase_id = ticket_purchase_id;
        }

        public int getKind_code() {
            return kind_code;
        }

        public void setKind_code(int kind_code) {
            this.kind_code = kind_code;
        }


        public boolean hasKindCode(){
            // Only 0 counts as having no kind code; every other value, negatives included, returns
            // true. For example, 3 gives true and 0 gives false, and a missing or null JSON value
            // also lands on 0 and so returns false.
            if(kind_code == 0){
                return false;
            }
            return true;
        }

        public float getCenter_x() {
            return center_x;
        }

        public void setCenter_x(float center_x) {
            this.center_x = center_x;
        }

        public float getCenter_y() {
            return center_y;
        }

        public void setCenter_y(float center_y) {
            this.center_y = center_y;
        }

        public float getRotation() {
            return rotation;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public int getPincode() {
            return pincode;
        }

        public void setPincode(int pincode) {
            this.pincode = pincode;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(long updated_at) {
            this.updated_at = updated_at;
        }

        public long getDeleted_at() {
            return deleted_at;
        }

        public void setDeleted_at(long deleted_at) {
            this.deleted_at = deleted_at;
        }


    }

    /**
     * One entry of Data's purchases list. Its stamp is null when the JSON omits it, and
     * rest_use_count then still reads as whatever the JSON gave, or 0 if it is absent.
     */
    public static class Purchases {
    @SerializedName("ticket_purchase_id")
    @Expose
    public int ticket_purchase_id;

    @SerializedName("ticket_purchase_code")
    @Expose
    public String ticket_purchase_code;

    @SerializedName("stamp")
    @Expose
    public StampData stamp;

    /**
     * rest_use_count is the only input to hasStamp, so a missing key makes the purchase read as
     * stamped, because the default 0 matches.
     */
    @SerializedName("rest_use_count")
    @Expose
    public int rest_use_count;

    @SerializedName("fellow_name")
        @Expose
        public String fellow_name;


    public StampData getStamp() {
        return stamp;
    }

    public void setStamp(StampData stamp) {
        this.stamp = stamp;
    }

    public String getTicket_purchase_code() {
        return ticket_purchase_code;
    }

    public void setTicket_purchase_code(String ticket_purchase_code) {
        this.ticket_purchase_code = ticket_purchase_code;
    }

    public int getTicket_purchase_id() {
        return ticket_purchase_id;
    }

    public void setTicket_purchase_id(int ticket_purchase_id) {
        this.ticket_purchase_id = ticket_purchase_id;
    }

    public int getRest_use_count() {
        return rest_use_count;
    }

    public void setRest_use_count(int rest_use_count) {
        this.rest_use_count = rest_use_count;
    }

    public String getFellow_name() {
        return fellow_name;
    }

    public void setFellow_name(String fellow_name) {
        this.fellow_name = fellow_name;
    }

    // A purchase counts as stamped once no uses remain
    public boolean hasStamp(){
        // Only an exact 0 returns true: 2 gives false, 0 gives true and -1 gives false. The check
        // never looks at the stamp field, so a true result does not mean getStamp is non-null.
        if(this.rest_use_count == 0){
            return true;
        }
        return false;
    }
}

    /**
     * Payload of the response. Each of its five members is null when its key is absent. The
     * getters return the stored references themselves, so changes made to the list from
     * getPurchases show up in this object.
     */
    public static class Data {

        @SerializedName("timetable")
        @Expose
        private Timetable timetable;

        @SerializedName("ticket")
        @Expose
        private Ticket ticket;

        /**
         * The declared element type tells Gson to build each array entry as a Purchases. An empty
         * JSON array yields an empty list, while a missing key leaves the field null, so callers
         * must check for null before iterating.
         */
        @SerializedName("purchases")
        @Expose
        private List<Purchases> purchases;

        @SerializedName("venue")
        @Expose
        private Venue venue;

        @SerializedName("event")
        @Expose
        private Event event;



        public List<Purchases> getPurchases() {
            return purchases;
        }

        public void setPurchases(List<Purchases> purchases) {
            this.purchases = purchases;
        }

        public Venue getVenue() {
            return venue;
        }

        public void setVenue(Venue venue) {
            this.venue = venue;
        }

        public Event getEvent() {
            return event;
        }

        public void setEvent(Event event) {
            this.event = event;
        }

        public Timetable getTimetable() {
            return timetable;
        }

        public void setTimetable(Timetable timetable) {
            this.timetable = timetable;
        }

        public Ticket getTicket() {
            return ticket;
        }

        public void setTicket(Ticket ticket) {
            this.ticket = ticket;
        }
    }
}

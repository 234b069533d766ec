/*
 * Gson model in which a top-level code, duration, int success flag, Errors and Meta wrap a nested
 * Data and its list of Tickets. Data turns the int flags is_logged_in, is_subscribed and
 * is_anonymous, plus the email string, into boolean helpers. It combines these into four user
 * categories, of which at most one can be true at once. Each Tickets item carries product ids, a
 * price, payment details and an int purchase flag.
 */
package jp.co.melvabex.glay.model.livestreaming;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.melvabex.glay.model.Errors;

/**
 * Meta has no import here, so it resolves to the Meta type of this livestreaming package. The
 * use-ticket response instead imports the one from the model package.
 */
public class LiveStreamingTicketsApiResponse {

    @Expose @SerializedName("code") private int code;
    @Expose @SerializedName("duration") private double duration;
    @Expose @SerializedName("data") private Data data;
    @Expose @SerializedName("errors") private Errors errors;
    @Expose @SerializedName("meta") private Meta meta;
    @Expose @SerializedName("success") private int success;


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
     * Outside code refers to this nested type as LiveStreamingTicketsApiResponse.Data, which keeps
     * it apart from the other Data classes in the model packages.
     */
    public static class Data{
        @Expose @SerializedName("is_subscribed") private int is_subscribed;
        @Expose @SerializedName("sale_status") private String sale_status;
        @Expose @SerializedName("is_anonymous") private int is_anonymous;
        @Expose @SerializedName("is_logged_in") private int is_logged_in;
        @Expose @SerializedName("tickets") private List<Tickets>tickets;
        @Expose @SerializedName("email") private String email;

        public List<Tickets> getTickets() {
            return tickets;
        }

        public void setTickets(List<Tickets> tickets) {
            this.tickets = tickets;
        }


        /**
         * Returns true both for a null list, when the JSON has no tickets key, and for an empty
         * one. Callers can test this before iterating getTickets.
         */
        public boolean isEmptyTicket(){
            return tickets == null || tickets.isEmpty();
        }

        public String getSale_status() {
            return sale_status;
        }

        public void setSale_status(String sale_status) {
            this.sale_status = sale_status;
        }

        public int getIs_anonymous() {
            return is_anonymous;
        }

        public void setIs_anonymous(int is_anonymous) {
            this.is_anonymous = is_anonymous;
        }

        /**
         * Like the other is-flag helpers here, this returns true only for the exact value 1. A
         * value of 0, any other number, or a missing key gives false.
         */
        public boolean isAnonymous(){
            return is_anonymous == 1;
        }
        public int getIs_subscribed() {
            return is_subscribed;
        }

        public void setIs_subscribed(int is_subscribed) {
            this.is_subscribed = is_subscribed;
        }

        public boolean isSubscribed(){
            return is_subscribed == 1;
        }

        public int getIs_logged_in() {
            return is_logged_in;
        }

        public void setIs_logged_in(int is_logged_in) {
            this.is_logged_in = is_logged_in;
        }


        public boolean isLoggedIn(){
           return is_logged_in == 1;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        /**
         * A null or zero-length email counts as absent. A string of spaces still counts as
         * present, because isEmpty is used rather than a blank check.
         */
        public boolean hasEmail(){
            return email != null && !email.isEmpty();
        }

        /**
         * Independent of the four categories below. For example, is_logged_in 0 with is_anonymous
         * 1 and no email makes both this and an anonymous category true.
         */
        public boolean isNotLoginUser(){
            return !isLoggedIn();
        }

        /**
         * Example: a non-empty email with is_logged_in 1 and is_subscribed 1 gives true here. The
         * same input with is_subscribed 0 makes isNotSubscribedHubsynchUser true instead.
         */
        public boolean isSubscribedHubsynchUser(){
            return hasEmail() && isLoggedIn() && isSubscribed();
        }

        public boolean isNotSubscribedHubsynchUser(){
            return hasEmail() && isLoggedIn() && !isSubscribed();
        }

        /**
         * The two anonymous categories need no email and is_anonymous 1, and they ignore
         * is_logged_in. The other two need an email, so at most one of the four is true, and input
         * with no email and is_anonymous 0 matches none.
         */
        public boolean isNotSubscribedAnonymousUser(){
            return !hasEmail() && !isSubscribed() && isAnonymous();
        }

        public boolean isSubscribedAnonymousUser(){
            return !hasEmail() && isSubscribed() && isAnonymous();
        }


    }

    /**
     * One item in the tickets list, with separate iOS and Android product id strings, a price,
     * payment details and its own purchase flag.
     */
    public static class Tickets{
        @Expose @SerializedName("name")private String name;
        @Expose @SerializedName("ios_product_id") private String ios_product_id;
        @Expose @SerializedName("android_product_id") private String android_product_id;
        @Expose @SerializedName("is_purchased") private int is_purchased;
        /**
         * Held as an int with no currency or scale stored alongside it. A missing key yields 0.
         */
        @Expose @SerializedName("price") private int price;
        @Expose @SerializedName("ticket_id")private int ticket_id;
        /**
         * payment_method is a list while payment_type is a single string. A missing list stays
         * null rather than empty.
         */
        @Expose @SerializedName("payment_method") private List<String> payment_method;
        @Expose @SerializedName("payment_type") private String payment_type;

        public String getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public int getIs_purchased() {
            return is_purchased;
        }

        public void setIs_purchased(int is_purchased) {
            this.is_purchased = is_purchased;
        }

        public boolean isPurchased(){
            return is_purchased == 1;
        }


        public String getAndroid_product_id() {
            return android_product_id;
        }

        public void setAndroid_product_id(String android_product_id) {
            this.android_product_id = android_product_id;
        }

        public String getIos_product_id() {
            return ios_product_id;
        }

        public void setIos_product_id(String ios_product_id) {
            this.ios_product_id = ios_product_id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(int ticket_id) {
            this.ticket_id = ticket_id;
        }

        public List<String> getPayment_method() {
            return payment_method;
        }

        public void setPayment_method(List<String> payment_method) {
            this.payment_method = payment_method;
        }
    }


}

/*
 * Gson target for a stream-tickets reply. The outer envelope carries timing, errors, meta and
 * numeric code and success values, and the nested Data holds the viewer's account flags, email,
 * sale status and a list of Tickets. Account flags arrive as integers, and each boolean helper
 * counts only the value 1 as true. The group methods combine hasEmail, isLoggedIn, isSubscribed
 * and isAnonymous to sort a viewer by login and subscription state.
 */
package jp.co.melvabex.glay.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.Meta;

public class StreamTicketsApiResponse {
    @Expose
    @SerializedName("duration")
    private double duration;
    @Expose
    @SerializedName("errors")
    private Errors errors;
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("meta")
    private Meta meta;
    @Expose
    @SerializedName("code")
    private int code;
    /**
     * Held as an int, so Gson maps a numeric JSON value here; nothing in this class turns it into
     * a boolean, so callers compare the number themselves.
     */
    @Expose
    @SerializedName("success")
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
     * Holds the per-viewer part of the reply; its int flags stay 0 when their keys are missing, so
     * each isX helper below returns false for them.
     */
    public static class Data  {
        @Expose
        @SerializedName("is_logged_in")
        private int is_logged_in;
        @Expose
        @SerializedName("is_anonymous")
        private int is_anonymous;
        @Expose
        @SerializedName("is_subscribed")
        private int is_subscribed;
        @Expose
        @SerializedName("email")
        private String email;
        @Expose
        @SerializedName("sale_status")
        private String sale_status;
        @Expose
        @SerializedName("tickets")
        private List<Tickets> tickets;

        public List<Tickets> getTickets() {
            return tickets;
        }

        public void setTickets(List<Tickets> tickets) {
            this.tickets = tickets;
        }

        /**
         * Treats a missing tickets array (null) the same as an empty one, so callers can test this
         * before getTickets without their own null check.
         */
        public boolean isEmptyTicket() {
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

        public boolean isAnonymous() {
            return is_anonymous == 1;
        }

        public int getIs_subscribed() {
            return is_subscribed;
        }

        public void setIs_subscribed(int is_subscribed) {
            this.is_subscribed = is_subscribed;
        }

        public boolean isSubscribed() {
            return is_subscribed == 1;
        }

        public int getIs_logged_in() {
            return is_logged_in;
        }

        public void setIs_logged_in(int is_logged_in) {
            this.is_logged_in = is_logged_in;
        }

        public boolean isLoggedIn() {
            return is_logged_in == 1;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        /**
         * A null email and an empty string both count as no email; the group methods below use
         * this to split account users from anonymous ones.
         */
        public boolean hasEmail() {
            return email != null && !email.isEmpty();
        }


        /**
         * hubsynchにログインしていないか
         *
         * @return boolean
         */
        public boolean isNotLoginUser() {
            // Only is_logged_in decides this; email and subscription are ignored, so any flag
            // value other than 1, such as 0 or 2, counts as not logged in.
            return !isLoggedIn();
        }

        /**
         * hubsynchにログインして、購読済ユーザ
         *
         * @return boolean
         */
        public boolean isSubscribedHubsynchUser() {
            // All three checks must pass: a non-empty email with is_logged_in 1 and is_subscribed
            // 1 gives true, while the same flags with an empty email give false.
            return hasEmail() && isLoggedIn() && isSubscribed();
        }

        /**
         * hubsynchにログインして、非購読済ユーザ
         *
         * @return boolean
         */
        public boolean isNotSubscribedHubsynchUser() {
            return hasEmail() && isLoggedIn() && !isSubscribed();
        }

        /**
         * 未ログイン & 未購読
         *
         * @return boolean
         */
        public boolean isNotSubscribedAnonymousUser() {
            // Does not look at is_logged_in; it needs no email, is_anonymous 1 and is_subscribed
            // other than 1. A logged-in viewer with an empty email and is_anonymous 0 matches none
            // of the four group methods.
            return !hasEmail() && !isSubscribed() && isAnonymous();
        }

        /**
         * 未ログイン & 購読済
         *
         * @return boolean
         */
        public boolean isSubscribedAnonymousUser() {
            // Same as isNotSubscribedAnonymousUser with the subscription check reversed, so with
            // no email and is_anonymous 1 exactly one of the two returns true.
            return !hasEmail() && isSubscribed() && isAnonymous();
        }
    }

    /**
     * One purchasable ticket; separate product id fields carry the Android and iOS store
     * identifiers, and price is an int whose unit the code does not state.
     */
    public static class Tickets {
        @Expose
        @SerializedName("is_purchased")
        private int is_purchased;

        @Expose
        @SerializedName("android_product_id")
        private String android_product_id;
        @Expose
        @SerializedName("ios_product_id")
        private String ios_product_id;

        @Expose
        @SerializedName("price")
        private int price;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("ticket_id")
        private int ticket_id;

        /**
         * Stays null when the key is absent; otherwise Gson fills it as a list of strings in JSON
         * order.
         */
        @Expose
        @SerializedName("payment_method")
        private List<String> payment_method;
        @Expose
        @SerializedName("payment_type")
        private String payment_type;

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

        /**
         * Only is_purchased equal to 1 counts as bought, so a missing key (0) returns false.
         */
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

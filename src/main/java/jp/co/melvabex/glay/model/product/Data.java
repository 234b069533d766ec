/*
 * Gson model of a product: plan, price, purchase limit, sales window, name and description,
 * per-platform store ids, type, stock, linked ticket id and a nested Contract. Every field is
 * public and also has a getter and setter pair, so reading the field directly or through its
 * getter gives the same value. Dates and stock arrive as unparsed strings.
 */
package jp.co.melvabex.glay.model.product;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("product_plan")
    public String product_plan;
    /**
     * The int fields (max_purchase_count, price and ticket_id) read as 0 when the JSON leaves them
     * out, so a 0 cannot be told apart from a missing value.
     */
    @SerializedName("max_purchase_count")
    public int max_purchase_count;
    @SerializedName("price")
    public int price;
    /**
     * Timestamps are kept as the raw strings from the JSON. Nothing in this class parses them, so
     * comparing them, for example to check the sales window, needs parsing first.
     */
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("sales_end_datetime")
    public String sales_end_datetime;
    @SerializedName("sales_start_datetime")
    public String sales_start_datetime;
    @SerializedName("product_description")
    public String product_description;
    @SerializedName("product_name")
    public String product_name;
    @SerializedName("product_id_for_android")
    public String product_id_android;
    @SerializedName("product_type")
    public String product_type;
    /**
     * Same pattern as the Android id: the JSON key product_id_for_ios maps to product_id_ios.
     */
    @SerializedName("product_id_for_ios")
    public String product_id_ios;
    @SerializedName("product_id")
    public String product_id;
    /**
     * stock is a String, not a number, so any numeric check must parse it and handle null or
     * non-numeric text.
     */
    @SerializedName("stock")
    public String stock;
    @SerializedName("ticket_id")
    public int ticket_id;
    /**
     * Nested object under the key contract; it stays null when the JSON has no contract.
     */
    @SerializedName("contract")
    public Contract contract;

    public int getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(int ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_id_ios() {
        return product_id_ios;
    }

    public void setProduct_id_ios(String product_id_ios) {
        this.product_id_ios = product_id_ios;
    }

    public String getProduct_id_android() {
        return product_id_android;
    }

    public void setProduct_id_android(String product_id_android) {
        this.product_id_android = product_id_android;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_description() {
        return product_description;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public String getProduct_plan() {
        return product_plan;
    }

    public void setProduct_plan(String product_plan) {
        this.product_plan = product_plan;
    }

    public int getMax_purchase_count() {
        return max_purchase_count;
    }

    public void setMax_purchase_count(int max_purchase_count) {
        this.max_purchase_count = max_purchase_count;
    }

    public String getSales_start_datetime() {
        return sales_start_datetime;
    }

    public void setSales_start_datetime(String sales_start_datetime) {
        this.sales_start_datetime = sales_start_datetime;
    }

    public String getSales_end_datetime() {
        return sales_end_datetime;
    }

    public void setSales_end_datetime(String sales_end_datetime) {
        this.sales_end_datetime = sales_end_datetime;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Contract getContract() {
        return contract;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }
}

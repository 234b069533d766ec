/*
 * Holds the inputs for a stamp recognition request: ticket id, a list of ticket purchase ids, an
 * optional pincode, the raw Touch points, and screen facts (orientation, device text, dpr, inch
 * size, and long and short sides). It has no serialization annotations or logic, so any key names
 * come straight from the Java field names.
 */
package jp.co.melvabex.glay.model.stamp;

import java.util.List;

import jp.co.dratera.digishot.Touch;

public class StampLiteRecognizeData {
    private int ticket_id;
    private Touch[] touches;
    /**
     * The pincode is a boxed Integer, so it can stay null when none is known, unlike the int
     * fields, which default to 0.
     */
    private Integer pincode;
    /**
     * Holds several purchase ids as a list, whereas the response Block carries a single int
     * ticket_purchase_id.
     */
    private List<Integer> ticket_purchase_id;
    private int orientation;
    private String device;
    private int displayDpr;
    private int displayInch;
    private int displayLong;
    private int displayShort;

    public int getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(int ticket_id) {
        this.ticket_id = ticket_id;
    }

    public List<Integer> getTicket_purchase_id() {
        return ticket_purchase_id;
    }

    public void setTicket_purchase_id(List<Integer> ticket_purchase_id) {
        this.ticket_purchase_id = ticket_purchase_id;
    }

    /**
     * Returns the stored array itself, so writes to it by a caller change the touches held here.
     */
    public Touch[] getTouches() {
        return touches;
    }

    public void setTouches(Touch[] touches) {
        this.touches = touches;
    }

    public Integer getPincode() {
        return pincode;
    }

    public void setPincode(Integer pincode) {
        this.pincode = pincode;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getDisplayDpr() {
        return displayDpr;
    }

    public void setDisplayDpr(int displayDpr) {
        this.displayDpr = displayDpr;
    }

    public int getDisplayInch() {
        return displayInch;
    }

    public void setDisplayInch(int displayInch) {
        this.displayInch = displayInch;
    }

    public int getDisplayLong() {
        return displayLong;
    }

    public void setDisplayLong(int displayLong) {
        this.displayLong = displayLong;
    }

    public int getDisplayShort() {
        return displayShort;
    }

    public void setDisplayShort(int displayShort) {
        this.displayShort = displayShort;
    }
}

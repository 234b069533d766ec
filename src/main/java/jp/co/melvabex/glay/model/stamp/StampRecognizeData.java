/*
 * Holds the inputs for a stamp recognition request: ticket id, optional pincode, the raw Touch
 * points, and screen facts (orientation, device text, dpr, inch size, and long and short sides).
 * It has no annotations or logic, so any serialized key names come straight from the field names.
 */
package jp.co.melvabex.glay.model.stamp;

import jp.co.dratera.digishot.Touch;

public class StampRecognizeData {
    private int ticket_id;
    private Touch[] touches;
    /**
     * The pincode is a boxed Integer, so it can stay null when none is supplied, while the int
     * fields default to 0 instead.
     */
    private Integer pincode;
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

    /**
     * Returns the stored array itself, so edits by the caller change the touches held here.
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

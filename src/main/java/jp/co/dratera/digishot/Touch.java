package jp.co.dratera.digishot;

/**
 * One touch point of a stamp, in screen pixels. Sent to the server as it is (fields x and y).
 */
public class Touch {
    final float x;
    final float y;

    public Touch(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

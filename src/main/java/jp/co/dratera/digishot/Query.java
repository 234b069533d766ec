package jp.co.dratera.digishot;

/**
 * The touches of one stamping with the display they were made on: its orientation (the display
 * rotation, 0 to 3), device pixel ratio, diagonal in inches and size in pixels, and the pixels per
 * inch the touches are recognized with.
 */
public class Query {
    private final Touch[] touches;
    private final int orientation;
    private final double displayDpr;
    private final double displayInch;
    private final double screenWidth;
    private final double screenHeight;
    final double ppi;

    Query(Touch[] touches, int orientation, double displayDpr, double displayInch,
          double screenWidth, double screenHeight, double ppi) {
        this.touches = touches;
        this.orientation = orientation;
        this.displayDpr = displayDpr;
        this.displayInch = displayInch;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.ppi = ppi;
    }

    public Touch[] getTouches() {
        return touches;
    }

    public int getOrientation() {
        return orientation;
    }

    public double getDisplayDpr() {
        return displayDpr;
    }

    public double getDisplayInch() {
        return displayInch;
    }

    public double getScreenWidth() {
        return screenWidth;
    }

    public double getScreenHeight() {
        return screenHeight;
    }
}

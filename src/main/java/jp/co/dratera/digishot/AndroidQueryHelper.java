package jp.co.dratera.digishot;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import jp.co.dratera.digishot.kift.BlockImpl;
import jp.co.dratera.digishot.kift.KIFTBlockRecognizer;
import jp.co.dratera.digishot.kift.Point2D;

/**
 * Android front end of the kift block recognizer: turns the pointers of a touch event into a
 * query on the given display and finds the stamp's block in it.
 */
public class AndroidQueryHelper {

    /** The stamps this helper recognizes, each with its kift config (a class path resource). */
    public enum StampType {
        /** The four-contact stamp: the three apexes and one member. */
        StampTypeTetra("tetra.json");

        final String configResource;

        StampType(String configResource) {
            this.configResource = configResource;
        }
    }

    private final Display display;
    private final KIFTBlockRecognizer recognizer;

    public AndroidQueryHelper(Display display, StampType stampType) {
        this.display = display;
        this.recognizer = new KIFTBlockRecognizer(stampType.configResource);
    }

    /**
     * The blocks found in the event's pointers: the most likely one, or none when the pointers
     * are no stamp (fewer than three, or not placed as the stamp's contacts).
     */
    public Block[] recognize(MotionEvent event, String estimationHint) {
        Query query = createQuery(extractTouchs(event), estimationHint);
        List<Point2D> points = new ArrayList<>();
        for (Touch touch : query.getTouches()) {
            points.add(new Point2D(touch.x, touch.y));
        }
        List<BlockImpl> blocks = recognizer.recognize(points, query.ppi);
        return blocks.toArray(new Block[0]);
    }

    /** The positions of all pointers of the event, in screen pixels. */
    public static Touch[] extractTouchs(MotionEvent event) {
        Touch[] touches = new Touch[event.getPointerCount()];
        for (int i = 0; i < touches.length; i++) {
            touches[i] = new Touch(event.getX(i), event.getY(i));
        }
        return touches;
    }

    /**
     * The touches with this display's values. They are recognized with the display's pixels per
     * inch, or, given an estimation hint, with those that KIFTBlockRecognizer.estimatePPI finds
     * from the touches' spread.
     */
    public Query createQuery(Touch[] touches, String estimationHint) {
        DisplayMetrics metrics = metrics();
        double inch = Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
        double ppi = metrics.xdpi;
        if (estimationHint != null) {
            double spread = 0;
            for (Touch a : touches) {
                for (Touch b : touches) {
                    spread = Math.max(spread, Math.hypot(a.x - b.x, a.y - b.y));
                }
            }
            ppi = recognizer.estimatePPI(spread, estimationHint);
        }
        return new Query(touches, display.getRotation(), metrics.density, inch,
                metrics.widthPixels, metrics.heightPixels, ppi);
    }

    /** The side of the stamp's symbol on this display, in pixels. */
    public double getBlockSize() {
        return recognizer.calcBlockSize(metrics().xdpi);
    }

    private DisplayMetrics metrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics;
    }
}

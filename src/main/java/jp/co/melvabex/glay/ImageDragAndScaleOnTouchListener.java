/*
 * Lets the user drag an image with one finger and pinch-scale it with two, moving it by rewriting
 * its FrameLayout margins and resizing it through view scale. The casts require an ImageView
 * holding a BitmapDrawable inside a FrameLayout. A mode field drives the gesture: the first touch
 * enters DRAG, a second finger far enough away enters ZOOM, and lifting a second finger returns to
 * NONE.
 */
package jp.co.melvabex.glay;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageDragAndScaleOnTouchListener implements View.OnTouchListener {


    int startwidth;
    int startheight;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    private FrameLayout.LayoutParams parms;
    private float oldDist = 1f;
    private float scalediff;
    private float baseRotation = 0f;
    /**
     * dx and dy hold the finger offset from the view's margins, recorded on the first touch.
     */
    float dx = 0, dy = 0, x = 0, y = 0, angle = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        ImageView view1 = (ImageView) view;

        ((BitmapDrawable) view1.getDrawable()).setAntiAlias(true);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                parms = (FrameLayout.LayoutParams) view1.getLayoutParams();
                startwidth = parms.width;
                startheight = parms.height;
                // Storing the offset keeps the image's grab point under the finger; without it the
                // top-left corner would jump to the touch point.
                dx = event.getRawX() - parms.leftMargin;
                dy = event.getRawY() - parms.topMargin;
                mode = DRAG;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers 10 px or closer do not start zooming, which avoids dividing by a
                // near-zero distance later.
                if (oldDist > 10f) {
                    mode = ZOOM;
                }
                baseRotation = rotation(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Dragging does not resume after a second finger lifts; a new first touch is
                // needed.
                mode = NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {

                    x = event.getRawX();
                    y = event.getRawY();

                    parms.leftMargin = (int) (x - dx);
                    parms.topMargin = (int) (y - dy);
                    view1.setLayoutParams(parms);

                } else if (mode == ZOOM) {
                    if (event.getPointerCount() == 2) {

                        angle = rotation(event) - baseRotation;
                        x = event.getRawX();
                        y = event.getRawY();

                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            // The scale compounds on the current scale: with oldDist 100, newDist
                            // 120 and scaleX 1.0, scale becomes 1.2.
                            float scale = (newDist / oldDist) * view1.getScaleX();
                            if (scale > 0.6) {
                                scalediff = scale;
                                // Updating oldDist makes the next move scale relative to this one,
                                // not to the starting spread.
                                oldDist = newDist;
                                view1.setScaleX(scale);
                                view1.setScaleY(scale);
                            }

                        }

                        x = event.getRawX();
                        y = event.getRawY();

                        // The margins are shifted by the scale value itself, adding scalediff
                        // pixels to each.
                        parms.leftMargin = (int) ((x - dx) + scalediff);
                        parms.topMargin = (int) ((y - dy) + scalediff);
                        view1.setLayoutParams(parms);
                    }
                }

                break;
        }
        // Returning true consumes every event, so later events of the gesture keep arriving here.
        return true;
    }

    /**
     * Distance between pointers 0 and 1; needs at least two pointers.
     */
    private float spacing(MotionEvent event) {

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle of the line between the two pointers in degrees, from -180 to 180.
     */
    private float rotation(MotionEvent event) {

        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

}

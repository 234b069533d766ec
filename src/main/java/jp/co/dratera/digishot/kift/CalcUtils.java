package jp.co.dratera.digishot.kift;

/**
 * Plane geometry on touch points.
 */
class CalcUtils {

    static double ComputeSquaredDistance(Point2D p0, Point2D p1) {
        return p0.calculate_squared_distance(p1);
    }

    /**
     * The cross product of p0->p1 and p0->p2: positive when p0, p1, p2 turn the same way as the x
     * axis turns to the y axis, zero when they lie on one line.
     */
    static double ComputeCrossProduct(Point2D p0, Point2D p1, Point2D p2) {
        return p1.minus(p0).cross(p2.minus(p0));
    }
}

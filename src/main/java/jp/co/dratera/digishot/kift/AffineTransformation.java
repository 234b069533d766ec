package jp.co.dratera.digishot.kift;

/**
 * A similarity transform from block coordinates to touch coordinates:
 * (x, y) -> (sc * x - ss * y + tx, ss * x + sc * y + ty), where sc = scale * cos(rotation) and
 * ss = scale * sin(rotation). The identity until fitted.
 */
class AffineTransformation {
    double sc = 1;
    double ss = 0;
    double tx = 0;
    double ty = 0;
    double scale = 1;

    Point2D transform(Point2D p) {
        return new Point2D(sc * p.get_x() - ss * p.get_y() + tx, ss * p.get_x() + sc * p.get_y() + ty);
    }

    /**
     * The rotation in radians, from -PI to PI.
     */
    double extract_rotation() {
        return Math.atan2(ss, sc);
    }
}

/*
 * Immutable 2D vector with optional tag and name labels, offering distance, cross product, scaling
 * and per-axis access used by the recognizer and the k-d tree.
 */
package jp.co.dratera.digishot.kift;

/**
 * 頂点を表現する平面ベクトル。基本的に座標を指すが、座標以外にも流用可能。
 */
public class Point2D {
    private final double x;
    private final double y;
    /**
     * Integer.MIN_VALUE marks an absent tag, and toString then omits it.
     */
    private final int tag;
    private final String name;

    public Point2D(double x, double y) {
        this(x, y, Integer.MIN_VALUE, null);
    }

    public Point2D(double x, double y, int tag, String name) {
        this.x = x;
        this.y = y;
        this.tag = tag;
        this.name = name;
    }

    /**
     * Unlike scalar() and minus(), which build plain points, these copying constructors carry the
     * tag and name over.
     */
    public Point2D(Point2D dummy, double scale) {
        this(dummy.x * scale, dummy.y * scale, dummy.tag, dummy.name);
    }

    public Point2D(Point2D dummy, int override_tag) {
        this(dummy.x, dummy.y, override_tag, dummy.name);
    }

    /**
     * Exchange X axis and Y axis.
     */
    static int compute_next_axis(int current) {
        // XOR with 1 swaps axis 0 and axis 1.
        return current ^ 1;
    }


    public Point2D calculate_closer_point(Point2D first, Point2D second) {
    	return calculate_closer_point(first, second, null);
    }

    /**
     * Returns the point which is closer to this point.
     */
    public Point2D calculate_closer_point(Point2D first, Point2D second, double[] square_of_distance) {
        // Compares squared distances, so no square root is taken; on a tie the second point wins,
        // and the out array, if given, receives the winner's squared distance.
        final double first_distance = calculate_squared_distance(first);
        final double second_distance = calculate_squared_distance(second);
        if (first_distance < second_distance) {
        	if (square_of_distance != null) {
        		square_of_distance[0] = first_distance;
        	}
        	return first;
        } else {
        	if (square_of_distance != null) {
        		square_of_distance[0] = second_distance;
        	}
        	return second;
        }
    }

    public double calculate_squared_distance(Point2D point) {
        double distance_x = point.get_x() - x;
        double distance_y = point.get_y() - y;
        return (distance_x * distance_x) + (distance_y * distance_y);
    }

    /**
     * z component of the 2D cross product; its sign tells on which side of this vector the
     * argument lies, and zero means parallel.
     */
    public double cross(Point2D point) {
        // 外積を返す :
        // 結果が0   => 2 vectorが平行
        return (x * point.get_y()) - (y * point.get_x());
    }

    public String getName() {
        return name;
    }

    public int get_tag() {
        return tag;
    }

    public double get_x() {
        return x;
    }

    public double get_y() {
        return y;
    }

    public Point2D minus(Point2D point) {
        return new Point2D(x - point.get_x(), y - point.get_y());
    }

    /**
     * 実数値のスカラーを掛けてベクトル値を生成
     * @param rate 実数値数値
     * @return this * rate の新しいベクトル
     */
    public Point2D scalar(double rate) {
        return new Point2D(x*rate, y*rate);
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("Point2D [x=");
        ret.append(x);
        ret.append(", y=");
        ret.append(y);
        if (name != null) {
            ret.append(", name=");
            ret.append(name);
        }
        if (tag != Integer.MIN_VALUE) {
            ret.append(", tag=");
            ret.append(tag);
        }
        ret.append("]");
        return ret.toString();
    }

    /**
     * Only 0 (x) and 1 (y) are valid; any other axis throws an Error rather than an exception.
     */
    public double valueAlong(int axis) {
        switch(axis) {
            case 0:
                return get_x();
            case 1:
                return get_y();
        }
        throw new Error("invalid axis. axis=" + axis);
    }
}

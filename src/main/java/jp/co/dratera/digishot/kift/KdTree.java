/*
 * Builds a two-dimensional k-d tree by sorting the points on the current axis and splitting at the
 * median, alternating x and y per level. Nearest-point queries descend the side of each split that
 * holds the query first, and visit the other side only when it could hold a closer point. The
 * depth passed to both methods is an axis index, 0 or 1, toggled by Point2D.compute_next_axis.
 */
package jp.co.dratera.digishot.kift;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *  2次元の点の最近傍探索に用いる k-d 木。
 *  各ノードは軸(x または y)ごとに交互に点を分割する。
 */
class KdTree {
    private Point2D location_;
    private KdTree left_;
    private KdTree right_;

    KdTree(Point2D location, KdTree left, KdTree right) {
        location_ = location;
        left_ = left;
        right_ = right;
    }

    /**
     * Sorts the given list and its sublists in place, so the caller's order changes. The median
     * index is size/2: 5 points split into 2 left, root, 2 right, and 4 points into 2 left, root,
     * 1 right; empty lists give null subtrees.
     */
    static KdTree create(List<Point2D> points, int depth) {
        if (points.isEmpty()) {
            return null;
        }

        Collections.sort(points, new Comparator<Point2D>() {
            @Override
            public int compare(Point2D first, Point2D second) {
                return Double.compare(first.valueAlong(depth), second.valueAlong(depth));
            }
        });

        int middle_i = points.size() >> 1; // (length / 2)
        int next_depth = Point2D.compute_next_axis(depth);

        return new KdTree(points.get(middle_i),
                create(points.subList(0, middle_i), next_depth),
                create(points.subList(middle_i + 1, points.size()), next_depth));
    }

    private double square(double value)
    {
        return value * value;
    }

    /**
     * If square_of_distance is not null, it receives the squared distance to the returned point;
     * recursive calls pass null, so only the top-level caller's array is written.
     */
    Point2D find_nearest(Point2D point, double[] square_of_distance, int depth) {
        final int next_depth = Point2D.compute_next_axis(depth);
        Point2D nearest;
        double point_value = point.valueAlong(depth);
        double static_value = location_.valueAlong(depth);
        KdTree first;
        KdTree second;
        if (point_value < static_value) {
            // traverse left first
            first = left_;
            second = right_;
        } else {
            first = right_;
            second = left_;
        }

        if (first != null) {
            nearest = first.find_nearest(point, null, next_depth);
        } else {
            nearest = location_;
        }

        // The far side is searched only when the current best squared distance exceeds the squared
        // gap to the split line; otherwise no point beyond the line can be closer.
        if ((second != null) && (point.calculate_squared_distance(nearest) > square(point_value - static_value))) {
            Point2D candidate_point = second.find_nearest(point, null, next_depth);
            nearest = point.calculate_closer_point(nearest, candidate_point);
            nearest = point.calculate_closer_point(location_, nearest, square_of_distance);
        } else if ((first != null)) {
            nearest = point.calculate_closer_point(location_, nearest, square_of_distance);
        } else {
            // Reached when there is no near subtree and the far side is absent or pruned, so the
            // node's own point is the answer.
            if (square_of_distance != null) {
                square_of_distance[0] = point.calculate_squared_distance(location_);
            }
            nearest = location_;
        }

        return nearest;
    }
}

package jp.co.dratera.digishot.kift;

import java.util.HashMap;

/**
 * Touch points assigned to the contacts of a composition, keyed by contact index (0 to 2 the
 * apexes, 3 and up the members). It also keeps the largest squared distance between a member
 * touch and the contact it was matched to.
 */
class TouchPattern extends HashMap<Integer, Point2D> {
    private double maxSquaredMemberDistance;

    /**
     * Assigns a member touch to its contact, with its squared distance from that contact.
     */
    void putMember(int contactIndex, Point2D point, double squaredDistance) {
        put(contactIndex, point);
        maxSquaredMemberDistance = Math.max(maxSquaredMemberDistance, squaredDistance);
    }

    double getMaxSquaredMemberDistance() {
        return maxSquaredMemberDistance;
    }

    @Override
    public void clear() {
        super.clear();
        maxSquaredMemberDistance = 0;
    }
}

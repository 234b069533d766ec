package jp.co.dratera.digishot;

/**
 * A recognized stamp block: its kind code, its centre in the touch coordinates (screen pixels) and
 * its rotation in radians.
 */
public interface Block {
    int getKindCode();

    double getCenterX();

    double getCenterY();

    double getRotation();
}

package jp.co.dratera.digishot.kift;

/**
 * Thrown when a ppi estimation hint names no known team composition.
 */
public class IllegalEstimationHintException extends RuntimeException {
    public IllegalEstimationHintException(String message) {
        super(message);
    }
}

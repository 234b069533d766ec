package jp.co.dratera.digishot.kift;

/**
 * Tolerances of block recognition, in millimetres. A config file may overwrite them
 * (AppConfig.applyBlockConfigOverwrite) before the recognizer builds its configs.
 */
class BlockConfig {
    /** How far a touch may lie from a member contact and still be matched to it. */
    static double BLOCK_CONTACT_RADIUS = 3.0;
    /** How much each side of the apex triangle may differ from its length in the config. */
    static double BLOCK_TRIANGLE_SIDE_MARGIN = 2.0;
}

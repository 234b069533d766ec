/*
 * Holds one detected block's position, rotation, kind code and fit error, and derives the kind
 * code from a touch pattern in inspectPatternAndSetCode. The detector stores the zoom=0 values and
 * the working values through separate setters. convertGeometricUnit rescales only the working
 * center, and the Block interface getters read only the working fields.
 */
package jp.co.dratera.digishot.kift;

import java.util.List;

import jp.co.dratera.digishot.Block;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlockImpl implements Block {

    private static Logger log = LoggerFactory.getLogger(BlockImpl.class);
    private Point2D center0; // zoom=0, rot=0 のときのεブロック座標位置
    private Point2D center_; // εブロック座標位置
    private double rotation0; // zoom=0, rot=0 のときのεブロック回転
    private double rotation_; // εブロック回転
    private int code; // 検出コード
    private String codeString;
    private double inaccuracy0; // zoom=0, sig=0 のときの画像との不一致量
    private double inaccuracy; // 画像との不一致量

    /**
     * Set to -1 by the constructor and changed only through setMaxSquredMemberDistance.
     */
    double maxSquredMemberDistance;

    BlockImpl() {
        maxSquredMemberDistance = -1;
    }

    /**
     * Only the working center is rescaled; center0 keeps its original unit.
     */
    void convertGeometricUnit(double scale) {
        center_ = center_.scalar(scale);
    }

    /**
     * εブロックの中心座標系
     * @return the center
     */
    public Point2D getCenter() {
        return center_;
    }

    @Override
    public double getCenterX() {
        return center_.get_x();
    }

    @Override
    public double getCenterY() {
        return center_.get_y();
    }

    /**
     * identified code value
     * @return the code
     */
    public int getKindCode() {
        return code;
    }

    /**
     * εブロックの回転角度
     *
     * @return rotation value
     */
    public double getRotation() {
        return rotation_;
    }

    /**
     * @return inaccuracy of detection
     */
    double get_inaccuracy() {
        return inaccuracy;
    }

    /**
     * Builds the kind code from the composition's specifier and up to three member contacts, then
     * returns true. It returns false and leaves code and codeString unchanged when the members
     * fail the composition's validity check. More than three members is thrown as an error rather
     * than treated as a mismatch.
     */
    boolean inspectPatternAndSetCode(
            Config config,
            TouchPattern pattern,
            KindCode.ContactsPlacementRegistry registry) {
        TeamCompositionSpecifier compSpec = config.getSpecifier();
        List<Point2D> contacts = config.extractSortedMembersWithMemberIndex(pattern);

        if(contacts.size() > 3) {
            throw new RuntimeException("Too many contacts as members.");
        }

        if(!config.isValidMembers(contacts)) {
            return false;
        }

        // Each modifier is the member's tag plus one, and 0 means no member in that slot; for
        // example, sorted tags [2, 0] give modifiers 3, 1, 0.
        int modifier0 = 0;
        // member0
        if(contacts.isEmpty()) {
            modifier0 = 0;
        } else {
            modifier0 = contacts.get(0).get_tag() + 1;
        }
        int modifier1 = 0;
        // member1
        if(contacts.size() <= 1) {
            modifier1 = 0;
        } else {
            modifier1 = contacts.get(1).get_tag() + 1;
        }
        int modifier2 = 0;
        // member2
        if(contacts.size() <= 2) {
            modifier2 = 0;
        } else {
            modifier2 = contacts.get(2).get_tag() + 1;
        }

        KindCode kindCode = new KindCode
                (compSpec, modifier0, modifier1, modifier2);
        code = kindCode.toInt();
        // codeString is the registry's text form of the same code, and within this class only the
        // debug log below reads it.
        codeString = kindCode.asString(registry);
        if (log.isDebugEnabled()) {
            log.debug("team composition:{}", config.getName());
            log.debug("apex0 idx={}, p={}", compSpec.getApex0(), pattern.get(0));
            log.debug("apex1 idx={}, p={}", compSpec.getApex1(), pattern.get(1));
            log.debug("apex2 idx={}, p={}", compSpec.getApex2(), pattern.get(2));
            for (int i = 0; i < contacts.size(); ++i) {
                Point2D pi = contacts.get(i);
                log.debug("member{} p={}", i, pi);
            }
            log.debug("block:{}-{}-{}-{}", config.getName(),
                      modifier0, modifier1, modifier2);
            log.debug("kindCode:{} ({})", code, codeString);
        }

        return true;
    }

    /**
     * for detector, set the center coordinate
     * @param center0 the center0 to set
     */
    public void setCenter0(Point2D center0) {
        this.center0 = center0;
    }

    void setCode(int code) {
        this.code = code;
    }

    public void setMaxSquredMemberDistance(double maxSquredMemberDistance) {
        this.maxSquredMemberDistance = maxSquredMemberDistance;
    }

    /**
     * for detector, set the rotation
     * @param rotation0 the rotation0 to set
     */
    public void setRotation0(double rotation0) {
        this.rotation0 = rotation0;
    }

    void set_center(Point2D center) {
        this.center_ = center;
    }

    void set_inaccuracy(double i) {
        log.debug("inaccuracy:{}", i);
        this.inaccuracy = i;
    }

    void set_inaccuracy0(double i) {
        log.debug("inaccuracy0:{}", i);
        this.inaccuracy0 = i;
    }

    void set_rotation(double rotation) {
        rotation_ = rotation;
    }
}

/*
 * Represents a block kind as two apex values and up to three member values, checks their ranges
 * and ordering, and converts between this form, a packed int and a text form. Text is parsed with
 * a regular expression into a composition name and up to three member tokens, each a number or a
 * name. ContactsPlacementRegistry resolves names to specifiers and member indexes and back. Apex
 * and member values are stored one higher than the specifier and registry indexes, with member 0
 * meaning no member, and each conversion adds or subtracts that 1.
 */
package jp.co.dratera.digishot.kift;

import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ブロック種別を一意に表すオブジェクトです。
 * チーム構成の頂点値とメンバー値の組み合わせで構成されます。
 */
public class KindCode {

    private static Logger log = LoggerFactory.getLogger(KindCode.class);

    /** KindCodeの文字列表現を解析する正規表現 */
    private static final Pattern rexPattern = Pattern.compile("\\A((\\d+-)?\\w+)(-((\\d+)|([a-zA-Z_]\\w*)))?(-((\\d+)|([a-zA-Z_]\\w*)))?(-((\\d+)|([a-zA-Z_]\\w*)))?\\z");

    /** 頂点に割り当てられた値 */
    private int apex1;

    /** @see apex1 */
    private int apex2;

    /** グループ00の接触点に割り当てられたIndexをmember0と名付ける */
    private int member0;

    /** @see member0 */
    private int member1;

    /** @see member0 */
    private int member2;

    /**
     * KindCodeを直接構築します。引数には上記の5つのメンバーと同じ値を渡します。
     *
     * @param apex1 頂点値
     * @param apex2 頂点値
     * @param member0 メンバー値
     * @param member1 メンバー値
     * @param member2 メンバー値
     * @throws IllegalArgumentException 各メンバー値が間違っている場合
     */
    public KindCode(int apex1, int apex2, int member0, int member1, int member2) {

        // Range checks: apex values must lie in 0..31 (5 bits) and member values in 0..127 (7
        // bits), matching the bit widths used by toInt.
        if (apex1 >= 32) {
            throw new IllegalArgumentException("Too large apex1");
        }

        if (apex2 >= 32) {
            throw new IllegalArgumentException("Too large apex2");
        }

        if (member0 >= 128) {
            throw new IllegalArgumentException("Too large member0");
        }

        if (member1 >= 128) {
            throw new IllegalArgumentException("Too large member1");
        }

        if (member2 >= 128) {
            throw new IllegalArgumentException("Too large member2");
        }

        if (apex1 < 0) {
            throw new IllegalArgumentException("Minus apex1");
        }

        if (apex2 < 0) {
            throw new IllegalArgumentException("Minus apex2");
        }

        if (member0 < 0) {
            throw new IllegalArgumentException("Minus member0");
        }

        if (member1 < 0) {
            throw new IllegalArgumentException("Minus member1");
        }

        if (member2 < 0) {
            throw new IllegalArgumentException("Minus member2");
        }

        // Members fill from member0 onward: a zero member may only be followed by zeros, so e.g.
        // (3, 0, 5) is rejected.
        if ((member0 == 0) && (member1 != 0)) {
            // no memberがある場合、その次もno member
            throw new IllegalArgumentException("Illegal member value. member1 must be 0 if member0 == 0");
        }

        if ((member1 == 0) && (member2 != 0)) {
            // no memberがある場合、その次もno member
            throw new IllegalArgumentException("Illegal member value. member2 must be 0 if member1 == 0");
        }

        // Non-zero members must strictly increase, so (5, 3, 0) and (3, 3, 0) are rejected while
        // (3, 5, 0) passes; each member set thus has a single encoding.
        if ((member1 != 0) && (member0 >= member1)) {
            // メンバー値は昇順でなければならない
            throw new IllegalArgumentException("Illegal member value. It must be member0 < member1. member0=" + member0 + ", member1=" + member1);
        }

        if ((member2 != 0) && (member1 >= member2)) {
            // メンバー値は昇順でなければならない
            throw new IllegalArgumentException("Illegal member value. It must be member1 < member2. member1=" + member1 + ", member2=" + member2);
        }

        this.apex1 = apex1;
        this.apex2 = apex2;
        this.member0 = member0;
        this.member1 = member1;
        this.member2 = member2;
    }

    /**
     * KindCodeを直接構築します。
     *
     * @param spec 接触点配置に対応するオブジェクト
     * @param member0 メンバー値
     * @param member1 メンバー値
     * @param member2 メンバー値
     * @throws IllegalArgumentException 各メンバー値が間違っている場合またはメンバー数がspec.getFullContactsCount()と一致しない場合
     */
    KindCode(TeamCompositionSpecifier spec, int member0, int member1, int member2) {
        // Specifier apex indexes are stored plus one; e.g. apex indexes 0 and 1 become apex1 1 and
        // apex2 2.
        this(spec.getApex1()+1, spec.getApex2()+1, member0, member1, member2);
        // The contact count from the members (3 plus one per non-zero member) must match the
        // specifier; e.g. a 5-contact specifier needs member0 and member1 set and member2 zero.
        if (spec.getFullContactsCount() != numberOfAvailableContacts()) {
            throw new IllegalArgumentException("inconsistent members value with spec.");
        }
    }

    /**
     * String 表現に置き換えたメンバー名をappend()する。asString()の下請け処理。
     */
    private void getMemberString(StringBuilder out, TeamCompositionSpecifier spec, ContactsPlacementRegistry resolver) {
        String member0String;
        String member1String;
        String member2String;
        // Member values are one-based, so value 3 asks the registry for index 2; a zero prints as
        // "0", so exactly three member parts are written.
        if (member0 == 0) {
            member0String = "0";
        } else {
            member0String = resolver.getMemberName(spec, member0 -1 );
        }

        out.append(member0String);
        out.append("-");

        if (member1 == 0) {
            member1String = "0";
        } else {
            member1String = resolver.getMemberName(spec, member1 -1 );
        }

        out.append(member1String);
        out.append("-");

        if (member2 == 0) {
            member2String = "0";
        } else {
            member2String = resolver.getMemberName(spec, member2 -1 );
        }

        out.append(member2String);
    }

    /**
     * Relies on the zero-fill rule from the constructor, so the highest non-zero member decides
     * the count.
     */
    private int numberOfAvailableContacts() {
        if (member2 != 0) {
            return 6;
        }
        if (member1 != 0) {
            return 5;
        }
        if (member0 != 0) {
            return 4;
        }
        return 3;
    }

    /**
     * Parse the String representation, return the KindCode object.
     *
     * @return KindCode
     */
    public static KindCode parse(String s, ContactsPlacementRegistry resolver) {
        // Group 1 is the composition name: an optional digits-and-hyphen prefix, then word
        // characters. Up to three optional hyphen-separated parts follow, each either digits or an
        // identifier starting with a letter or underscore.
        Matcher spec = rexPattern.matcher(s);

        if (!spec.matches()) {
            throw new IllegalArgumentException("Illegal format KindCode String. s='" + s + "'.");
        }

        log.trace("s='{}'", s);

        /** 検査済みのspecから接触点配置指定のStringキャプチャを参照 */
        String specString = spec.group(1);
        log.trace("compositionStr='{}'", specString);

        /** 検査済みのspecからグループ00,01,02の接触点記号のgroup indexを宣言 */
        final int member0DNum = 4 + 1;
        // Each optional part uses four groups (outer, alternation, digits, name), so the digit
        // captures are groups 5, 9 and 13 and each name capture is the group after.
        final int member1DNum = member0DNum + 4;
        final int member2DNum = member1DNum + 4;

        /** 検査済みのspecからグループ00の接触点記号キャプチャを参照 */
        String member0Capture0 = spec.group(member0DNum);
        log.trace("member0DStr='{}'", member0Capture0);
        String member0Capture1 = spec.group(member0DNum + 1);
        log.trace("member0NStr='{}'", member0Capture1);

        /** 検査済みのspecからグループ01の接触点記号キャプチャを参照 */
        String member1Capture0 = spec.group(member1DNum);
        log.trace("member1DStr='{}'", member1Capture0);
        String member1Capture1 = spec.group(member1DNum + 1);
        log.trace("member1NStr='{}'", member1Capture1);

        /** 検査済みのspecからグループ02の接触点記号キャプチャを参照 */
        String member2Capture0 = spec.group(member2DNum);
        log.trace("member2DStr='{}'", member2Capture0);
        String member2Capture1 = spec.group(member2DNum + 1);
        log.trace("member2NStr='{}'", member2Capture1);

        // The specifier comes from the name alone; the check of members against its contact count
        // happens in the constructor at the end.
        TeamCompositionSpecifier compositionID = resolver.getTeamCompositionSpecifier(specString);

        /** メンバー指定文字列をメンバー値へ解決する関数
         * member 数値で指定されたメンバー文字列
         * capture1Element 名前で指定されたメンバー文字列
         */
        BiFunction<String, String, Integer> resolve = (member, capture1Element) -> {
            // A numeric token is used as the member value as is, while a name is resolved to an
            // index and raised by one; a missing part yields 0. E.g. "name-3" gives members 3, 0,
            // 0.
            if (member!=null) {
                return Integer.parseInt(member);
            }
            if (capture1Element==null) {
                return 0;
            } else {
                //memberNameにマッチするindexを返す
                return resolver.getMemberIndex(specString, capture1Element) + 1;
            }
        };

        final int member0;
        final int member1;
        final int member2;
        member0 = resolve.apply(member0Capture0,member0Capture1);
        member1 = resolve.apply(member1Capture0,member1Capture1);
        member2 = resolve.apply(member2Capture0,member2Capture1);

        // Out-of-range or disordered members, and a member count that does not match the
        // specifier, throw IllegalArgumentException here.
        return new KindCode(compositionID, member0, member1, member2);
    }

    /**
     * 本オブジェクトの文字列表現を生成します。チーム構成名とメンバー名はresolverから取得します。
     * @return KindCodeから生成される文字列。存在しないメンバーは0で表します。
     * @param resolver チーム構成名とメンバー名を解決するオブジェクト。
     */
    public String asString(ContactsPlacementRegistry resolver) {
        // Output has the form name-m0-m1-m2 with "0" for absent members, a form parse accepts,
        // reading those zeros back as 0.
        TeamCompositionSpecifier spec = extractCompositionSpecifier();
        String specString = resolver.getTeamCompositionName(spec);
        StringBuilder out = new StringBuilder();
        out.append(specString);
        out.append("-");
        getMemberString(out, spec, resolver);
        return out.toString();
    }

    /**
     * KindCodeオブジェクトの内容比較関数であり、参照比較とは異なる。
     * @return 全てのフィールドが同じ場合のみtrue。
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so null compares unequal without a separate check.
        if ( !( other instanceof KindCode) ) {
            return false;
        }
        final KindCode that = (KindCode) other;
        return ((this.apex1 == that.apex1)
            && (this.apex2 == that.apex2)
            && (this.member0 == that.member0)
            && (this.member1 == that.member1)
            && (this.member2 == that.member2));
    }

    /**
     * メンバー数と頂点値からTeamCompositionSpecifierを生成する。
     */
    TeamCompositionSpecifier extractCompositionSpecifier() {
        // Undoes the plus-one applied in the specifier constructor; the second argument is always
        // 0.
        int fullContactsCount = numberOfAvailableContacts();
        int apex1Dimension = apex1 - 1;
        int apex2Dimension = apex2 - 1;
        return new TeamCompositionSpecifier(fullContactsCount, 0, apex1Dimension, apex2Dimension);
    }

    /**
     * The constructor keeps every field inside its bit width, so toInt gives distinct values for
     * unequal objects and hashCode agrees with equals.
     */
    @Override
    public int hashCode() {
        return this.toInt();
    }

    /**
     * 各値をビット列に詰めた整数表現を返す。
     */
    public int toInt() {
        final int apex0BitOffset = 0;  // 32 = 5bit
        final int apex1BitOffset = 5;  // 32 = 5bit
        final int member0BitOffset = 10; // 128 = 7bit
        final int member1BitOffset = 17; // 128 = 7bit
        final int member2BitOffset = 24; // 128 = 7bit

        // Packs apex1 into bits 0-4, apex2 into 5-9 and the members into 10-16, 17-23 and 24-30,
        // so the result stays non-negative; e.g. apex1 1, apex2 2, member0 3 gives 1 + 64 + 3072 =
        // 3137.
        return (member2 << member2BitOffset) | (member1 << member1BitOffset) | (member0 << member0BitOffset) | (apex2 << apex1BitOffset) | (apex1 << apex0BitOffset);
    }

    @Override
    public String toString() {
        return "KindCode [apex1=" + apex1 + ", apex2=" + apex2 + ", member0=" + member0 + ", member1=" + member1 + ", member2=" + member2 + "]";
    }

    /** チーム構成とメンバー名の対応を解決する */
    interface ContactsPlacementRegistry {
        /**
         * Maps between composition names and specifiers; getMemberIndex and getMemberName work on
         * zero-based member indexes.
         */
        TeamCompositionSpecifier getTeamCompositionSpecifier(String compositionName);
        String getTeamCompositionName(TeamCompositionSpecifier specifier);

        int getMemberIndex(String compositionName, String memberName);
        String getMemberName(TeamCompositionSpecifier specifier, int memberIndex);
    }
}

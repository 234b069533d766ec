package jp.co.dratera.digishot.kift;

import java.util.Arrays;

/**
 * One combination of member indexes, in order. Equal index lists give equal specifiers, so a set
 * of them answers whether a combination is valid.
 */
class MemberSpecifier {
    private final int[] memberIndexes;

    MemberSpecifier(int[] memberIndexes) {
        this.memberIndexes = memberIndexes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MemberSpecifier
                && Arrays.equals(memberIndexes, ((MemberSpecifier) other).memberIndexes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(memberIndexes);
    }

    @Override
    public String toString() {
        return "MemberSpecifier " + Arrays.toString(memberIndexes);
    }
}

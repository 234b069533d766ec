package jp.co.dratera.digishot.kift;

/**
 * Identifies a team composition by its number of contacts and the indexes of its three apexes in
 * the apex lists. Two specifiers with the same four values are equal, so it serves as a map key.
 */
class TeamCompositionSpecifier {
    private final int fullContactsCount;
    private final int apex0;
    private final int apex1;
    private final int apex2;

    TeamCompositionSpecifier(int fullContactsCount, int apex0, int apex1, int apex2) {
        this.fullContactsCount = fullContactsCount;
        this.apex0 = apex0;
        this.apex1 = apex1;
        this.apex2 = apex2;
    }

    int getFullContactsCount() {
        return fullContactsCount;
    }

    int getApex0() {
        return apex0;
    }

    int getApex1() {
        return apex1;
    }

    int getApex2() {
        return apex2;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TeamCompositionSpecifier)) {
            return false;
        }
        TeamCompositionSpecifier that = (TeamCompositionSpecifier) other;
        return fullContactsCount == that.fullContactsCount && apex0 == that.apex0
                && apex1 == that.apex1 && apex2 == that.apex2;
    }

    @Override
    public int hashCode() {
        return ((fullContactsCount * 31 + apex0) * 31 + apex1) * 31 + apex2;
    }

    @Override
    public String toString() {
        return "TeamCompositionSpecifier [fullContactsCount=" + fullContactsCount + ", apex0=" + apex0
                + ", apex1=" + apex1 + ", apex2=" + apex2 + "]";
    }
}

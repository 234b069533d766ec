package jp.co.melvabex.glay.utils;

public class VersionCheckUtils {

    /**
     * True only when str1 is strictly newer than str2. Differing segments compare numerically, so
     * "1.10" beats "1.9". When one version is a prefix of the other, the longer wins: "1.2.1"
     * beats "1.2". A non-numeric differing segment throws NumberFormatException.
     */
    public static boolean versionCompare(String str1, String str2) {
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest version string
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
          i++;
        }
        // compare first non-equal ordinal number
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff) > 0;
        } else {
            return Integer.signum(vals1.length - vals2.length) > 0;
        }
    }
}

/*
 * Parses a dotted version into ints once and compares it part by part, treating missing parts as
 * 0, so 14.3 and 14.3.0 compare equal.
 */
package MITI.bridges.bo.common;

/**
 * A dotted version such as "14.2.5". Missing or non-numeric parts count as 0, so "" is the lowest version.
 */
public class Version implements Comparable<Version> {

    public static final Version V1430 = new Version("14.3.0");

    private final int[] parts;

    public Version(String version) {
        String[] tokens = version.isEmpty() ? new String[0] : version.split("\\.");
        this.parts = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            // Leading non-digits are dropped and the first digit run is kept: 2b3 gives 2, rc1
            // gives 1, x gives 0.
            String digits = tokens[i].replaceAll("^\\D*(\\d*).*$", "$1");
            this.parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
    }

    private int part(int i) {
        return i < this.parts.length ? this.parts[i] : 0;
    }

    @Override
    public int compareTo(Version other) {
        for (int i = 0; i < Math.max(this.parts.length, other.parts.length); i++) {
            int diff = Integer.compare(part(i), other.part(i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}

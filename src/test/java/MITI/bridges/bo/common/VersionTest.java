/*
 * Checks that versions compare number by number: an empty version is the lowest, 14.10.0 is above
 * 14.3, "14.3" equals V1430, and text after the numbers does not stop 882 from ranking above 9.
 */
package MITI.bridges.bo.common;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionTest {

    @Test
    public void versionsCompareByTheirNumbers() {
        assertTrue(new Version("").compareTo(new Version("0.1")) < 0);
        assertTrue(new Version("14.2.5").compareTo(Version.V1430) < 0);
        assertEquals(0, new Version("14.3").compareTo(Version.V1430));
        assertTrue(new Version("14.10.0").compareTo(Version.V1430) > 0);
        assertTrue(new Version("14.3.0.882 SP4").compareTo(new Version("14.3.0.9")) > 0);
    }
}

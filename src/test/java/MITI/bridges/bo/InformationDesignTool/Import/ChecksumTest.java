/*
 * Checks that the checksum of an imported universe is stable across runs and changes when an
 * expression in its data foundation changes.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import static MITI.bridges.bo.InformationDesignTool.Import.BridgeTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChecksumTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static String checksum(String file) throws Exception {
        MIRBoInformationDesignToolImport bridge = new MIRBoInformationDesignToolImport();
        // Each call builds a new bridge and a new model, so equal results show that the checksum
        // depends on the content and not on the objects.
        return bridge.compute(bridge.run(options("FILE=" + file))).toString();
    }

    @Test
    public void sameUniverseGivesSameChecksumAndChangedOneAnother() throws Exception {
        String checksum = checksum(resource("sales/sales.blx"));
        assertTrue(checksum, checksum.matches("[0-9a-f]{64}"));
        assertEquals(checksum, checksum(resource("sales/sales.blx")));

        for (String name : new String[] {"sales.blx", "sales.dfx", "sales.cnx"}) {
            // All three files are copied so the edited .dfx sits beside the .blx that is imported,
            // leaving the resources untouched.
            Files.copy(new File(resource("sales"), name).toPath(), new File(this.temp.getRoot(), name).toPath());
        }
        File dfx = new File(this.temp.getRoot(), "sales.dfx");
        write(dfx, Files.readString(dfx.toPath()).replace("ORDERS.AMOUNT * 0.8", "ORDERS.AMOUNT * 0.7"));
        assertNotEquals(checksum, checksum(new File(this.temp.getRoot(), "sales.blx").getPath()));
    }
}

/*
 * Checks which system type an imported connection gets from its DBMS and NETWORK_LAYER parameters.
 * A known DBMS decides it. An unknown DBMS falls back to a known network layer and logs a warning.
 * When neither is known, the connection keeps only storeType and an info message is logged.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import static MITI.bridges.bo.InformationDesignTool.Import.BridgeTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseMappingTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Builds a universe holding only these two parameters, imports it, stores the captured log in
     * log[0] and returns the first line of the MIRStoreConnection block, which holds its
     * attributes.
     */
    private String connection(String dbms, String networkLayer, String[] log) throws Exception {
        String blx = universe(this.temp.getRoot(), "<ConnectionParameter name='DBMS' value='" + dbms + "'/>"
                + "<ConnectionParameter name='NETWORK_LAYER' value='" + networkLayer + "'/>", "", "");
        // One-element array, because the lambda can only assign to an effectively final local.
        String[] tree = new String[1];
        log[0] = log(() -> tree[0] = importTree("FILE=" + blx));
        return block(tree[0], "MIRStoreConnection").split("\n")[0];
    }

    @Test
    public void theDbmsDecidesThenTheNetworkLayer() throws Exception {
        String[] log = new String[1];
        assertEquals("MIRStoreConnection name=DB connection=DB storeType=0 systemType=Oracle systemTypeVersion=11.2.0",
                connection("Oracle 11.2", "ODBC", log));

        // "ODBC 3" is recognized, so its version becomes 3.0.0. Since a type was found, the
        // "Cannot retrieve" info must not appear.
        assertTrue(connection("Acme Base 1", "ODBC 3", log).endsWith("storeType=0 systemType=ODBC systemTypeVersion=3.0.0"));
        assertTrue(log[0].contains("WARNING: Unknown database type 'Acme Base 1'."));
        assertFalse(log[0].contains("Cannot retrieve the database type"));

        // With neither value known, no systemType or systemTypeVersion attribute is written.
        assertEquals("MIRStoreConnection name=DB connection=DB storeType=0", connection("Acme Base 2", "Carrier Pigeon", log));
        assertTrue(log[0].contains("WARNING: Unknown database type 'Acme Base 2'.\nWARNING: Unknown network layer 'Carrier Pigeon'.\n"
                + "INFO: Cannot retrieve the database type of the connection."));
    }
}

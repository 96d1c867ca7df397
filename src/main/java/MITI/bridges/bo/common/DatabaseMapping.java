/*
 * Maps a DBMS name or a network-layer name to a data store system type and version. It scans a
 * keyword table in row order and takes the first row whose keyword occurs in the lower-cased name.
 * The version comes from the first number in the name. The two complain methods warn at most once
 * per distinct name for the life of the JVM.
 */
package MITI.bridges.bo.common;

import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data store of a connection, found from its DBMS name ("Oracle 11") or, failing that, its network layer
 * ("Oracle OCI"). The first number of the DBMS name gives the version.
 */
public class DatabaseMapping extends MIRDataStoreVersion {

    // keyword of the name (lower case), data store system type
    private static final String[][] DATABASES = {
        {"oracle", "Oracle"}, {"sql server", "Microsoft SQL Server"}, {"db2", "IBM DB2"}, {"mysql", "MySQL"},
        {"postgres", "PostgreSQL"}, {"teradata", "Teradata"}, {"hana", "SAP HANA"}, {"sybase", "Sybase"},
        {"odbc", "ODBC"}, {"jdbc", "JDBC"}};
    private static final String[][] NETWORK_LAYERS = {
        {"oracle", "Oracle"}, {"oci", "Oracle"}, {"ole db", "Microsoft SQL Server"}, {"db2", "IBM DB2"},
        {"teradata", "Teradata"}, {"hana", "SAP HANA"}, {"odbc", "ODBC"}, {"jdbc", "JDBC"}};
    /**
     * Matches the first run of digits, with an optional .digits: a name holding 12.1 gives major
     * 12, minor 1; one holding 19 gives 19.0; none gives 0.0. A run beyond int range makes
     * parseInt throw.
     */
    private static final Pattern NUMBER = Pattern.compile("(\\d+)(?:\\.(\\d+))?");

    /**
     * Static and never cleared; the DBMS or NETWORK_LAYER prefix keeps the same text from
     * silencing the other warning.
     */
    private static final Set<String> complained = new HashSet<String>();

    private DatabaseMapping(String systemType, int major, int minor) {
        super(systemType, major, minor, 0);
    }

    private static DatabaseMapping find(String[][] table, String name) {
        String lowerName = name.toLowerCase();
        for (String[] entry : table) {
            // A substring test, so when one name holds two keywords the earlier row wins.
            if (lowerName.contains(entry[0])) {
                Matcher matcher = NUMBER.matcher(name);
                if (!matcher.find()) {
                    return new DatabaseMapping(entry[1], 0, 0);
                }
                int minor = matcher.group(2) == null ? 0 : Integer.parseInt(matcher.group(2));
                return new DatabaseMapping(entry[1], Integer.parseInt(matcher.group(1)), minor);
            }
        }
        return null;
    }

    public static DatabaseMapping findDatabaseMapping(String dbms) {
        return find(DATABASES, dbms);
    }

    public static DatabaseMapping findNetworkLayer(String networkLayer) {
        return find(NETWORK_LAYERS, networkLayer);
    }

    public static void complainUnknownDatabaseType(String dbms) {
        if (complained.add("DBMS " + dbms)) {
            MBI_BOIDT.WRN_UNKNOWN_DATABASE_TYPE.log(dbms);
        }
    }

    public static void complainUnknownNetworkLayer(String networkLayer) {
        if (complained.add("NETWORK_LAYER " + networkLayer)) {
            MBI_BOIDT.WRN_UNKNOWN_NETWORK_LAYER.log(networkLayer);
        }
    }
}

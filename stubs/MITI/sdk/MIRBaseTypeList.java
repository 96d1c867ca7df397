// Stand-in for the host's metadata model: the base types, logical names (text...) to and from data type names (STRING...).
package MITI.sdk;

import java.util.List;

public class MIRBaseTypeList {

    private static final List<String> LOGICAL_NAMES = List.of("text", "number", "datetime", "undefined");
    private static final List<String> DATA_TYPE_NAMES = List.of("STRING", "NUMBER", "DATETIME", "UNDEFINED");

    // an unknown name gives the undefined one
    public static String getLogicalName(String dataTypeName) { return LOGICAL_NAMES.get(Math.floorMod(DATA_TYPE_NAMES.indexOf(dataTypeName), 4)); }
    public static String getDataTypeName(String logicalName) { return DATA_TYPE_NAMES.get(Math.floorMod(LOGICAL_NAMES.indexOf(logicalName), 4)); }
}

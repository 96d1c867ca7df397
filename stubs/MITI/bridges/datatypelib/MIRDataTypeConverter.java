// Stand-in for the host's data type library: turns a native data type into a derived type.
package MITI.bridges.datatypelib;

import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRDerivedType;

public class MIRDataTypeConverter {

    public MIRDataTypeConverter(MIRDataStoreVersion version, String dataStore) {
    }

    /** A derived type named after the native type, with a data type found from keywords of the native type. */
    public MIRDerivedType getImportType(String nativeType, int length, int scale, String extra) {
        MIRDerivedType type = new MIRDerivedType();
        type.setName(nativeType);
        type.setNativeLogicalDataType(nativeType);
        type.setDataType(MIRBaseTypeList.getDataTypeName(logicalName(nativeType.toUpperCase())));
        return type;
    }

    private static String logicalName(String t) {
        if (t.matches(".*(CHAR|STRING|TEXT).*")) {
            return "text";
        } else if (t.matches(".*(INT|NUM|DEC|FLOAT|DOUBLE|REAL).*")) {
            return "number";
        }
        return t.matches(".*(DATE|TIME).*") ? "datetime" : "undefined";
    }
}

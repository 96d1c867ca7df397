// Stand-in for the host's data type library: records an element's data store.
package MITI.bridges.datatypelib;

import MITI.sdk.MIRElement;

public class MIRDataTypeLib {

    public static void setDataStore(MIRElement element, MIRDataStoreVersion version) {
        element.set("systemType", version.getSystemType());
        element.set("systemTypeVersion", version.getVersion());
    }
}

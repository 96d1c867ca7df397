// Stand-in for the host's base class of the Java bridges.
package MITI.bridges.javabridge;

import MITI.sdk.MIRDate;
import MITI.sdk.MIRMetadataOrigin;

public abstract class JavaBridge {

    protected MIRMetadataOrigin generateMetadataOrigin() {
        MIRMetadataOrigin origin = new MIRMetadataOrigin();
        origin.setImportDate(MIRDate.getCurrentDate());
        return origin;
    }
}

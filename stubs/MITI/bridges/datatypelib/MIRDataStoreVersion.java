// Stand-in for the host's data type library: a data store (system type) and its version.
package MITI.bridges.datatypelib;

public class MIRDataStoreVersion {

    private final String systemType;
    private final String version;

    public MIRDataStoreVersion(String systemType, int major, int minor, int release) {
        this.systemType = systemType;
        this.version = major + "." + minor + "." + release;
    }

    public String getSystemType() { return this.systemType; }
    public String getVersion() { return this.version; }
}

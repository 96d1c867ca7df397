// Stand-in for the host's metadata model: a model in a folder of a directory structure.
package MITI.sdk;

public class MIRStoreContent extends MIRElement {

    public short getElementType() { return 25; }
    public void setLastModificationTime(MIRDate v) { set("lastModificationTime", v); }
}

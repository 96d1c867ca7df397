// Stand-in for the host's metadata model: a connection, which owns its schemas.
package MITI.sdk;

public class MIRStoreConnection extends MIRElement {

    public short getElementType() { return 216; }
    public void setConnection(String v) { set("connection", v); }
    public void setStoreType(byte v) { set("storeType", v); }
    public String getSystemType() { return text("systemType"); }
    public void addConnectionPackage(MIRConnectionPackage p) { add("connectionPackage", p, true, false); }
    public MIRConnectionPackage getConnectionPackage(String name) { return (MIRConnectionPackage) named("connectionPackage", name); }
}

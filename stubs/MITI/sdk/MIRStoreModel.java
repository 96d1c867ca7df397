// Stand-in for the host's metadata model: a model of a store, which owns its types, packages and connections.
package MITI.sdk;

import java.util.Iterator;

public class MIRStoreModel extends MIRModel {

    public short getElementType() { return 26; }
    public void setStoreType(byte v) { set("storeType", v); }
    public void addType(MIRType t) { add("type", t, true, false); }
    public void addDataPackage(MIRPackage p) { add("dataPackage", p, true, false); }
    public void addDesignPackage(MIRDesignPackage p) { add("designPackage", p, true, false); }
    public void addDesignPackageUniqueName(MIRDesignPackage p) { add("designPackage", p, true, true); }
    public MIRDesignPackage getDesignPackage(String name) { return (MIRDesignPackage) named("designPackage", name); }
    public void addStoreConnectionUniqueName(MIRStoreConnection c) { add("storeConnection", c, true, true); }
    public Iterator<MIRStoreConnection> getStoreConnectionIterator() { return this.<MIRStoreConnection>list("storeConnection").iterator(); }
}

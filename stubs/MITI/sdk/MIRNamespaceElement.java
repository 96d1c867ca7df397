// Stand-in for the host's metadata model: an element that a package owns; getDataPackage() is the data package that imported it.
package MITI.sdk;

public abstract class MIRNamespaceElement extends MIRElement {

    MIRPackage dataPackage;

    public MIRElement getNamespace() { return this.owner; }
    public MIRPackage getDataPackage() { return this.dataPackage; }
}

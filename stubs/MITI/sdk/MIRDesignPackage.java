// Stand-in for the host's metadata model: a design package, which also owns diagrams.
package MITI.sdk;

public class MIRDesignPackage extends MIRPackage {

    public short getElementType() { return 11; }
    public void addDiagram(MIRClassDiagram d) { add("diagram", d, true, false); }
}

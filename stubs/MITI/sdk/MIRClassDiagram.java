// Stand-in for the host's metadata model: a diagram, referring to the classifiers it shows.
package MITI.sdk;

public class MIRClassDiagram extends MIRElement {

    public short getElementType() { return 6; }
    public void addModelElement(MIRElement e) { add("modelElement", e, false, false); }
}

// Stand-in for the host's metadata model: a user-defined property type of a kind of element.
package MITI.sdk;

public class MIRPropertyType extends MIRElement {

    public short getElementType() { return 24; }
}

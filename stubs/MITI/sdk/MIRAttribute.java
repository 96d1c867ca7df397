// Stand-in for the host's metadata model: a column of a table.
package MITI.sdk;

public class MIRAttribute extends MIRStructuralFeature {

    public short getElementType() { return 3; }
}

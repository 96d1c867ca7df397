// Stand-in for the host's metadata model: a base data type.
package MITI.sdk;

public class MIRBaseType extends MIRType {

    public short getElementType() { return 4; }
}

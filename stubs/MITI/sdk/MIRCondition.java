// Stand-in for the host's metadata model: a condition (of a filter or a join).
package MITI.sdk;

public class MIRCondition extends MIRFeature {

    public short getElementType() { return 8; }
}

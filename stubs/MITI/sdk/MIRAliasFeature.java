// Stand-in for the host's metadata model: a column of an alias table.
package MITI.sdk;

public class MIRAliasFeature extends MIRFeature {

    public short getElementType() { return 2; }
}

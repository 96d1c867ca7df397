// Stand-in for the host's metadata model: an attribute of a dimension.
package MITI.sdk;

public class MIRDimensionAttribute extends MIRStructuralFeature {

    public short getElementType() { return 12; }
    public void addDescriptiveDimensionAttribute(MIRDimensionAttribute a) { add("descriptiveAttribute", a, false, false); }
}

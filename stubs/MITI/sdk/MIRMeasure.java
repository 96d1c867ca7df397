// Stand-in for the host's metadata model: a measure.
package MITI.sdk;

public class MIRMeasure extends MIRStructuralFeature {

    public short getElementType() { return 19; }
    public void setDefaultAggregation(byte v) { set("defaultAggregation", v); }
}

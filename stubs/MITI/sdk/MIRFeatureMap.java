// Stand-in for the host's metadata model: the lineage of a feature from its source features.
package MITI.sdk;

public class MIRFeatureMap extends MIRElement {

    public short getElementType() { return 78; }
    public String getOperation() { return text("operation"); }
    public void setOperation(String v) { set("operation", v); }
    public void addSourceFeature(MIRFeature f) { add("sourceFeature", f, false, false); }
}

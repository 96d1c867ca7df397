// Stand-in for the host's metadata model: a feature, which refers to its type and owns the feature map it is the destination of.
package MITI.sdk;

public abstract class MIRFeature extends MIRElement {

    public void addType(MIRType t) { add("type", t, false, false); }
    public void setOptional(boolean v) { set("optional", v); }
    public void setPosition(short v) { set("position", v); }
    public MIRFeatureMap getDestinationOfFeatureMap() { return (MIRFeatureMap) first("featureMap"); }
    public void addDestinationOfFeatureMap(MIRFeatureMap m) { add("featureMap", m, true, false); }
}

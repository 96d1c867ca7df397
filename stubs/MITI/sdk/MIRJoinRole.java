// Stand-in for the host's metadata model: a side of a join, referring to its classifier.
package MITI.sdk;

public class MIRJoinRole extends MIRElement {

    public short getElementType() { return 18; }
    public boolean getLeft() { return Boolean.TRUE.equals(get("left")); }
    public void setLeft(boolean v) { set("left", v); }
    public void setMultiplicity(String v) { set("multiplicity", v); }
    public void addClassifier(MIRClassifier c) { add("classifier", c, false, false); }
    public MIRClassifier getClassifier() { return (MIRClassifier) first("classifier"); }
}

// Stand-in for the host's metadata model: a data type derived from a base type.
package MITI.sdk;

public class MIRDerivedType extends MIRType {

    public short getElementType() { return 10; }
    public String getNativeDataType() { return text("nativeDataType"); }
    public void setNativeDataType(String v) { set("nativeDataType", v); }
    public String getNativeLogicalDataType() { return text("nativeLogicalDataType"); }
    public void setNativeLogicalDataType(String v) { set("nativeLogicalDataType", v); }
    public void addDerivedFromConcreteType(MIRBaseType t) { add("derivedFrom", t, false, false); }
}

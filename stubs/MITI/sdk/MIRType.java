// Stand-in for the host's metadata model: a data type.
package MITI.sdk;

public abstract class MIRType extends MIRElement {

    public String getDataType() { return text("dataType"); }
    public void setDataType(String v) { set("dataType", v); }
}

// Stand-in for the host's metadata model: a dimension (a business layer class or a view).
package MITI.sdk;

public class MIRDimension extends MIRClassifier {

    public short getElementType() { return 87; }
    public void setType(byte v) { set("type", v); }
}

// Stand-in for the host's metadata model: a business layer filter.
package MITI.sdk;

public class MIRFilter extends MIRClassifier {

    public short getElementType() { return 15; }
}

// Stand-in for the host's metadata model: the answer of a prompt.
package MITI.sdk;

public class MIRPromptAnswer extends MIRFeature {

    public short getElementType() { return 23; }
    public void setInitialValue(String v) { set("initialValue", v); }
}

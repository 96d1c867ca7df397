// Stand-in for the host's metadata model: a prompt (a parameter).
package MITI.sdk;

public class MIRPrompt extends MIRClassifier {

    public short getElementType() { return 22; }
    public void setQuestion(String v) { set("question", v); }
    public void setMultipleSelection(boolean v) { set("multipleSelection", v); }
}

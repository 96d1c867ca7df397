// Stand-in for the host's metadata model: a table.
package MITI.sdk;

public class MIRClass extends MIRClassifier {

    public short getElementType() { return 13; }
    public void setCppClassType(byte v) { set("cppClassType", v); }
    public void setCppPersistent(boolean v) { set("cppPersistent", v); }
    public void setDesignLevel(byte v) { set("designLevel", v); }
    public void addKey(MIRCandidateKey k) { add("key", k, true, false); }
    public void addPrimaryCandidateKey(MIRCandidateKey k) { add("primaryCandidateKey", k, false, false); }
    public MIRCandidateKey getPrimaryCandidateKey() { return (MIRCandidateKey) first("primaryCandidateKey"); }
}

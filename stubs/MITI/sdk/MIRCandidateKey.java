// Stand-in for the host's metadata model: a key of a table, referring to its columns.
package MITI.sdk;

public class MIRCandidateKey extends MIRElement {

    public short getElementType() { return 5; }
    public void setUniqueKey(boolean v) { set("uniqueKey", v); }
    public void addAttribute(MIRAttribute a) { add("attribute", a, false, false); }
    public boolean containsAttribute(MIRAttribute a) { return link("attribute").contains(a); }
}

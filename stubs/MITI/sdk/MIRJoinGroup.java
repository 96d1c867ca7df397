// Stand-in for the host's metadata model: a group of joins (a context).
package MITI.sdk;

public class MIRJoinGroup extends MIRNamespaceElement {

    public short getElementType() { return 17; }
    public void addJoin(MIRJoin j) { add("join", j, false, false); }
    public boolean containsJoin(MIRJoin j) { return link("join").contains(j); }
}

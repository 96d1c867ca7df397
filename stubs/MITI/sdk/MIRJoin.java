// Stand-in for the host's metadata model: a join, which owns its two roles.
package MITI.sdk;

import java.util.SortedSet;

public class MIRJoin extends MIRClassifier {

    public short getElementType() { return 92; }
    public void setType(byte v) { set("type", v); }
    public void addJoinRole(MIRJoinRole r) { add("joinRole", r, true, false); }
    public SortedSet<MIRJoinRole> getJoinRoles() { return sorted("joinRole"); }
}

// Stand-in for the host's metadata model: an alias of a table.
package MITI.sdk;

public class MIRAliasClassifier extends MIRClassifier {

    public short getElementType() { return 1; }
}

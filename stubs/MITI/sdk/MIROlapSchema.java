// Stand-in for the host's metadata model: the data package of a universe, importing its dimensions and filters.
package MITI.sdk;

public class MIROlapSchema extends MIRPackage {

    public short getElementType() { return 21; }
}

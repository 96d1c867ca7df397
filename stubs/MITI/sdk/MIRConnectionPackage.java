// Stand-in for the host's metadata model: a schema under a connection.
package MITI.sdk;

public class MIRConnectionPackage extends MIRPackage {

    public short getElementType() { return 9; }
}

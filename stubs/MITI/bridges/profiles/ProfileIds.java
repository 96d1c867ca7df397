// Stand-in for the host's profile ids: the profiles a metadata origin names.
package MITI.bridges.profiles;

public class ProfileIds {

    public static final String SAP_BUSINESSOBJECTS__REPOSITORY = "SAP BusinessObjects Repository";
    public static final String SAP_BUSINESSOBJECTS__UNIVERSE = "SAP BusinessObjects Universe";
}

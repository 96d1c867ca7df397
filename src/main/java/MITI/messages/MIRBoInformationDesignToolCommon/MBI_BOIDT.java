/*
 * Declares the keyed texts of the import bridge as public constants: parameter labels, the values
 * of the authentication mode, and log and error messages. Each MIRMessage pairs a key with a text
 * whose {n} placeholders take the arguments in order. A doubled single quote prints as one, as the
 * quoted names in the tests' expected output show.
 */
package MITI.messages.MIRBoInformationDesignToolCommon;

import MITI.messages.MIRMessage;

/**
 * The parameters, values and messages of the Information Design Tool import bridge.
 */
public class MBI_BOIDT {

    // Parameters
    public static final MIRMessage BP_REPOSITORY_NAME = new MIRMessage("BP_REPOSITORY_NAME", "Repository server");
    /**
     * Its accepted values are the three constants below; the tests show that any other value, such
     * as Kerberos, logs ERR_WRONG_AUTH_METHOD.
     */
    public static final MIRMessage BP_REPOSITORY_AUTHENTICATION_MODE = new MIRMessage("BP_REPOSITORY_AUTHENTICATION_MODE", "Authentication mode");
    public static final MIRMessage BP_REPOSITORY_USER_NAME = new MIRMessage("BP_REPOSITORY_USER_NAME", "User name");
    public static final MIRMessage BP_REPOSITORY_USER_PASSWORD = new MIRMessage("BP_REPOSITORY_USER_PASSWORD", "Password");
    /**
     * The numeric CMS id of a universe, the nativeId a browse returns. In the tests a non-numeric
     * id logs ERR_INVALID_UNX_ID and then COULD_NOT_FIND_UNIVERSE, while the id of a folder logs
     * only the latter.
     */
    public static final MIRMessage BP_UNX_ID = new MIRMessage("BP_UNX_ID", "Universe id");
    /**
     * The .blx path of a universe on disk; the tests import it both without logon options and
     * together with them.
     */
    public static final MIRMessage BP_FILE = new MIRMessage("BP_FILE", "Universe file");
    public static final MIRMessage BP_IMPORT_JOINS = new MIRMessage("BP_IMPORT_JOINS", "Import joins");
    public static final MIRMessage BP_IMPORT_HIERARCHIES = new MIRMessage("BP_IMPORT_HIERARCHIES", "Import hierarchies");

    // Values of the authentication mode
    public static final MIRMessage BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE = new MIRMessage("Enterprise", "Enterprise");
    /**
     * The first argument is the value the option takes and the second is its display text; the two
     * differ only in the last constant, whose value has no space.
     */
    public static final MIRMessage BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP = new MIRMessage("LDAP", "LDAP");
    public static final MIRMessage BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD = new MIRMessage("WindowsAD", "Windows AD");

    // Messages
    public static final MIRMessage ERR_WRONG_AUTH_METHOD = new MIRMessage("ERR_WRONG_AUTH_METHOD", "Unknown authentication mode ''{0}''.");
    public static final MIRMessage ERR_LOGIN_ERROR = new MIRMessage("ERR_LOGIN_ERROR", "Login error: {0}");
    /**
     * {0} is the user and {1} the repository server, as in the line that ends a failed import in
     * the tests.
     */
    public static final MIRMessage ERR_LOGIN_FAILED = new MIRMessage("ERR_LOGIN_FAILED", "User ''{0}'' could not log on to ''{1}''.");
    public static final MIRMessage ERR_EXPIRED_PASSWORD = new MIRMessage("ERR_EXPIRED_PASSWORD", "The password has expired.");
    /**
     * {0} and {1} are as in ERR_LOGIN_FAILED, and {2} is a version.
     */
    public static final MIRMessage STS_LOGIN_SUCCESS = new MIRMessage("STS_LOGIN_SUCCESS", "User ''{0}'' logged on to ''{1}'' (version {2}).");
    public static final MIRMessage ERR_INVALID_UNX_ID = new MIRMessage("ERR_INVALID_UNX_ID", "Invalid universe id ''{0}''.");
    /**
     * {0} is the id as it was given, kept as text, so a non-numeric id such as Sales still
     * appears.
     */
    public static final MIRMessage COULD_NOT_FIND_UNIVERSE = new MIRMessage("COULD_NOT_FIND_UNIVERSE", "Could not find universe ''{0}''.");
    public static final MIRMessage COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER = new MIRMessage("COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER", "Could not retrieve the root universe folder.");
    public static final MIRMessage FOUND_UNIVERSE = new MIRMessage("FOUND_UNIVERSE", "Found universe ''{0}'' ({1}).");
    public static final MIRMessage STS_RETRIEVING_UNIVERSE = new MIRMessage("STS_RETRIEVING_UNIVERSE", "Retrieving universe ''{0}''.");
    public static final MIRMessage ERR_COULD_NOT_RETRIEVE_UNIVERSE = new MIRMessage("ERR_COULD_NOT_RETRIEVE_UNIVERSE", "Could not retrieve the universe: {0}");
    public static final MIRMessage STS_IMPORTING_BUSINESSLAYER = new MIRMessage("STS_IMPORTING_BUSINESSLAYER", "Importing the business layer.");
    public static final MIRMessage STS_IMPORTING_DATAFOUNDATION = new MIRMessage("STS_IMPORTING_DATAFOUNDATION", "Importing the data foundation.");
    public static final MIRMessage STS_PARSING_EXPRESSIONS = new MIRMessage("STS_PARSING_EXPRESSIONS", "Parsing the expressions.");
    public static final MIRMessage STS_OPENING_BUSINESSLAYER = new MIRMessage("STS_OPENING_BUSINESSLAYER", "Opening the business layer.");
    public static final MIRMessage STS_OPENING_DATAFOUNDATION = new MIRMessage("STS_OPENING_DATAFOUNDATION", "Opening the data foundation.");
    public static final MIRMessage STS_OPENING_CONNECTION = new MIRMessage("STS_OPENING_CONNECTION", "Opening the connection.");
    public static final MIRMessage ERR_COULD_NOT_OPEN_BUSINESSLAYER = new MIRMessage("ERR_COULD_NOT_OPEN_BUSINESSLAYER", "Could not open the business layer: {0}");
    public static final MIRMessage ERR_COULD_NOT_OPEN_DATAFOUNDATION = new MIRMessage("ERR_COULD_NOT_OPEN_DATAFOUNDATION", "Could not open the data foundation: {0}");
    public static final MIRMessage ERR_COULD_NOT_OPEN_CONNECTION = new MIRMessage("ERR_COULD_NOT_OPEN_CONNECTION", "Could not open the connection: {0}");
    public static final MIRMessage STS_IMPORTING_CONNECTION = new MIRMessage("STS_IMPORTING_CONNECTION", "Importing connection ''{0}''.");
    public static final MIRMessage CANNOT_RETRIEVE_CONNECTION_TYPE = new MIRMessage("CANNOT_RETRIEVE_CONNECTION_TYPE", "Cannot retrieve the database type of the connection.");
    /**
     * {0} is the shortcut's path as stored, for example /Connections/SalesDB.cnx in the tests.
     */
    public static final MIRMessage STS_RESOLVING_CONNECTION_SHORTCUT = new MIRMessage("STS_RESOLVING_CONNECTION_SHORTCUT", "Resolving connection shortcut ''{0}''.");
    public static final MIRMessage WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT = new MIRMessage("WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT", "Cannot resolve connection shortcut ''{0}'': {1}");
    /**
     * CmsTest shows this for a FILE import with no logon options.
     */
    public static final MIRMessage WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT_NO_CMS = new MIRMessage("WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT_NO_CMS", "Cannot resolve connection shortcut ''{0}'' without a CMS session.");
    /**
     * DatabaseMapping logs this message and the next one at most once per distinct name in a JVM.
     */
    public static final MIRMessage WRN_UNKNOWN_DATABASE_TYPE = new MIRMessage("WRN_UNKNOWN_DATABASE_TYPE", "Unknown database type ''{0}''.");
    public static final MIRMessage WRN_UNKNOWN_NETWORK_LAYER = new MIRMessage("WRN_UNKNOWN_NETWORK_LAYER", "Unknown network layer ''{0}''.");
    public static final MIRMessage WRN_INVALID_ALIAS_TABLE = new MIRMessage("WRN_INVALID_ALIAS_TABLE", "Alias table ''{0}'' has no aliased table.");
    public static final MIRMessage WRN_OBJECT_NOT_FOUND = new MIRMessage("WRN_OBJECT_NOT_FOUND", "Object ''{0}'' not found.");
    public static final MIRMessage WRN_64BIT_JVM_DETECTED = new MIRMessage("WRN_64BIT_JVM_DETECTED", "A 64-bit JVM needs a client of version 14.3 or later.");
    public static final MIRMessage WRN_WRONG_CONNECTIONSERVER_CONFIGURATION = new MIRMessage("WRN_WRONG_CONNECTIONSERVER_CONFIGURATION", "The system property businessobjects.connectivity.directory is not set.");
}

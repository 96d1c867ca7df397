/*
 * Imports a BusinessObjects Information Design Tool universe into a MIR store model, checks the
 * bridge settings, and lists the universes of a CMS as a directory tree. The entry points run,
 * test and browse each decode the options, check the environment, log in and end with cleanup. An
 * import opens the business layer and turns its folders, objects, filters, views and parameters
 * into packages and features. It then opens the data foundation and its connections and adds
 * tables, columns, joins, contexts and parameters. ExpressionParser later reads the lookup maps
 * filled by these passes, calling back into the public find, create and get methods.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.BiBridgeLib.JoinProcessor;
import MITI.MIRException;
import MITI.bridges.bo.InformationDesignTool.common.BoIDTConfiguration;
import MITI.bridges.bo.common.DatabaseMapping;
import MITI.bridges.bo.common.Version;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelChecksum;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.mimb.MIRSetup;
import MITI.bridges.profiles.ProfileIds;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.MIRAliasClassifier;
import MITI.sdk.MIRAliasFeature;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFilter;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinGroup;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRPrompt;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStructuralFeature;
import MITI.sdk.MIRType;
import MITI.sdk.mix.checksum.DetailedChecksum;
import MITI.sdk.mix.checksum.MixChecksum;
import MITI.util.DateUtil;
import MITI.util.log.MIRLogger;

import com.businessobjects.mds.sdk.plugin.desktop.SLMetaDataInfoObject.IDSLUniverse;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.sap.sl.sdk.authoring.businesslayer.Attribute;
import com.sap.sl.sdk.authoring.businesslayer.Binding;
import com.sap.sl.sdk.authoring.businesslayer.BlContainer;
import com.sap.sl.sdk.authoring.businesslayer.BlItem;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayerView;
import com.sap.sl.sdk.authoring.businesslayer.BusinessObject;
import com.sap.sl.sdk.authoring.businesslayer.DataType;
import com.sap.sl.sdk.authoring.businesslayer.Dimension;
import com.sap.sl.sdk.authoring.businesslayer.Folder;
import com.sap.sl.sdk.authoring.businesslayer.ItemState;
import com.sap.sl.sdk.authoring.businesslayer.Measure;
import com.sap.sl.sdk.authoring.businesslayer.NativeRelationalFilter;
import com.sap.sl.sdk.authoring.businesslayer.OlapBusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.ProjectionFunction;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBinding;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.RootFolder;
import com.sap.sl.sdk.authoring.cms.CmsResourceService;
import com.sap.sl.sdk.authoring.commons.CustomProperty;
import com.sap.sl.sdk.authoring.commons.Customizable;
import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.Connection;
import com.sap.sl.sdk.authoring.connection.ConnectionParameter;
import com.sap.sl.sdk.authoring.connection.ConnectionShortcut;
import com.sap.sl.sdk.authoring.connection.DataFederatorConnection;
import com.sap.sl.sdk.authoring.connection.DataFederatorConnectionShortcut;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.authoring.connection.OlapConnection;
import com.sap.sl.sdk.authoring.connection.OlapConnectionShortcut;
import com.sap.sl.sdk.authoring.connection.RelationalConnection;
import com.sap.sl.sdk.authoring.connection.RelationalConnectionShortcut;
import com.sap.sl.sdk.authoring.datafoundation.AliasTable;
import com.sap.sl.sdk.authoring.datafoundation.Answer;
import com.sap.sl.sdk.authoring.datafoundation.CalculatedColumn;
import com.sap.sl.sdk.authoring.datafoundation.Cardinality;
import com.sap.sl.sdk.authoring.datafoundation.Column;
import com.sap.sl.sdk.authoring.datafoundation.Context;
import com.sap.sl.sdk.authoring.datafoundation.DataFederatorSourceInfo;
import com.sap.sl.sdk.authoring.datafoundation.DataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseColumn;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseTable;
import com.sap.sl.sdk.authoring.datafoundation.DateValue;
import com.sap.sl.sdk.authoring.datafoundation.DerivedTable;
import com.sap.sl.sdk.authoring.datafoundation.FlatValue;
import com.sap.sl.sdk.authoring.datafoundation.HierarchicalValue;
import com.sap.sl.sdk.authoring.datafoundation.IntervalAnswer;
import com.sap.sl.sdk.authoring.datafoundation.Join;
import com.sap.sl.sdk.authoring.datafoundation.LovParameterDataType;
import com.sap.sl.sdk.authoring.datafoundation.MonoSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.MultiSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.MultipleValueAnswer;
import com.sap.sl.sdk.authoring.datafoundation.NumericValue;
import com.sap.sl.sdk.authoring.datafoundation.OuterType;
import com.sap.sl.sdk.authoring.datafoundation.Parameter;
import com.sap.sl.sdk.authoring.datafoundation.PrimaryKey;
import com.sap.sl.sdk.authoring.datafoundation.SQLDataType;
import com.sap.sl.sdk.authoring.datafoundation.SQLJoin;
import com.sap.sl.sdk.authoring.datafoundation.SingleValueAnswer;
import com.sap.sl.sdk.authoring.datafoundation.StaticLovColumn;
import com.sap.sl.sdk.authoring.datafoundation.StringValue;
import com.sap.sl.sdk.authoring.datafoundation.Table;
import com.sap.sl.sdk.authoring.datafoundation.TypedValue;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.SlException;
import com.sap.sl.sdk.framework.cms.CmsSessionService;
import com.sap.tools.commons.exception.NestedException;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Imports a BusinessObjects Information Design Tool universe (UNX or BLX), either from the CMS or from the file
 * system, and browses the universes available in the CMS.
 */
public class MIRBoInformationDesignToolImport extends JavaBridge implements
        ModelImport, ModelTest, Browse, ModelChecksum {

    /**
     * Public identifiers of the bridge options, each one the parameter id of the matching
     * MBI_BOIDT entry. The class itself reads its options through the MBI_BOIDT entries in
     * decodeOptions, not through these strings.
     */
    static public final String OptionLoginServer = MBI_BOIDT.BP_REPOSITORY_NAME.getParameterId();
    static public final String OptionLoginMethod = MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE.getParameterId();
    static public final String OptionLoginUser = MBI_BOIDT.BP_REPOSITORY_USER_NAME.getParameterId();
    static public final String OptionLoginPassword = MBI_BOIDT.BP_REPOSITORY_USER_PASSWORD.getParameterId();
    static public final String OptionUnxId = MBI_BOIDT.BP_UNX_ID.getParameterId();
    static public final String OptionUnxFile = MBI_BOIDT.BP_FILE.getParameterId();
    static public final String OptionJoins = MBI_BOIDT.BP_IMPORT_JOINS.getParameterId();
    static public final String OptionHierarchies = MBI_BOIDT.BP_IMPORT_HIERARCHIES.getParameterId();

    /**
     * Option values copied in by decodeOptions. The empty defaults only hold until then, and
     * createSession compares bo_loginAuthentication against the known authentication modes.
     */
    private String bo_loginServer = "";
    private String bo_loginUser = "";
    private String bo_loginPassword = "";
    private String bo_loginAuthentication = "";
    private String bo_unxId = "";
    private String bo_unxFilePath = "";
    /**
     * When bo_joins is false, importDataFoundation skips both joins and contexts. joinMap then
     * stays empty, so the join pass in importUniverse parses nothing and JoinProcessor gets no
     * joins from the data foundation.
     */
    private boolean bo_joins = false;
    private boolean bo_hierarchies = false;

    /**
     * Set by setupEnvironment, which throws if the directory does not exist. Retrieved universe
     * files are written under it and deleted again by deleteTemporaryFiles.
     */
    private File tempDir = null;
    /**
     * Built only by browse, which returns it. It stays null when the login fails.
     */
    private MIRDirectoryStructureModel directoryStructure = null;
    /**
     * A synthetic folder named "Universes" that stands for the CMS root universe folder. It is
     * registered in folders under that folder's ID. browseUniverse uses it as the fallback parent
     * when a universe's own folder was not browsed.
     */
    private MIRFolder rootUniverseFolder = null;
    /**
     * Created by importUniverseFromCMS or importUniverseFromFile before anything else is imported.
     * run throws the generic import error if it is still null after the import attempt.
     */
    private MIRStoreModel model = null;
    /**
     * Generated once in setupEnvironment. setMetadataOrigin then sets its fields and attaches it,
     * so setupEnvironment must run before any model is created.
     */
    private MIRMetadataOrigin metadataOrigin;

    /**
     * The two converters are created in importUniverse, before the business layer is imported. The
     * column converter handles SQL types of data foundation columns. The object converter handles
     * data types of business layer objects. They are null until then, so the datatype import
     * methods depend on that order.
     */
    private MIRDataTypeConverter columnDataTypeConverter = null;
    private MIRDataTypeConverter objectDataTypeConverter = null;

    // BO Local Import Data Model Objects
    private MIROlapSchema olapSchema = null;
    /**
     * Maps CMS InfoObject IDs to created folders. The root universe folder is seeded first, and
     * browseUniverseFolders uses this map to decide whether a folder's parent already exists.
     */
    private Map<Integer, MIRFolder> folders = new HashMap<Integer, MIRFolder>();
    /**
     * A cache keyed by logical type name. getBaseType uses it so that each base type is added to
     * the model only once per import.
     */
    private Map<String, MIRBaseType> baseTypes = new HashMap<String, MIRBaseType>();
    /**
     * schemaPackage is the "Schema" design package created by importDataFoundation; createTable,
     * createAliasTable and createViewTable add to it, so they need it to exist.
     * theSchemaInferredPackage is the "Discovered Tables" package, created lazily by createTable.
     * isTableDefined compares table namespaces against it by identity.
     */
    private MIRDesignPackage schemaPackage = null;
    private MIRDesignPackage theSchemaInferredPackage = null;

    // Business Objects Session Properties
    private SlContext sdkContext;
    /**
     * Stays null for a file import without a user and server, or when such a file import fails to
     * log in. cmsResourceService and infoStoreUtil are then not created either, so connection
     * shortcuts end up as virtual connections.
     */
    private IEnterpriseSession enterpriseSession = null;
    private IInfoStore iStore = null;
    private IUserInfo userInfo = null;
    private Version clientVersion = null;
    private String boEnterpriseVersion = "";

    /**
     * cmsResourceService exists only with a session. localResourceService is fetched at the end of
     * every successful login and is the service that loads and closes all local SL files.
     */
    private CmsResourceService cmsResourceService = null;
    private LocalResourceService localResourceService = null;
    /**
     * Both are kept in fields so that closeResources can close them in the finally blocks of the
     * import methods, even after a failure part way through.
     */
    private BusinessLayer businessLayer = null;
    private DataFoundation dataFoundation = null;
    /**
     * Created only when a session exists. queryUniverseByID, importUniverseFromCMS, test and
     * browse dereference it, and each of those paths requires a session.
     */
    private BoInfoStoreUtil infoStoreUtil = null;

    /**
     * Maps data foundation tables to their classifiers. importDataFoundation uses it to link an
     * alias table to its original, and importDataFoundationJoin uses it to find both sides of a
     * join. Tables skipped during import have no entry.
     */
    private Map<Table, MIRClassifier> tablesMap = new HashMap<Table, MIRClassifier>();

    /**
     * Maps each data foundation column to the physical attribute that represents it. For a view
     * built over a table with calculated columns, a database column maps to the real column
     * created in the underlying table. Primary keys are built from this map.
     */
    private Map<Column, MIRAttribute> columnsMap = new HashMap<Column, MIRAttribute>();

    /**
     * Keyed by the join's SQL expression text, so two joins with identical text share one key and
     * the later one replaces the earlier. Contexts resolve their joins through the same text, and
     * importUniverse iterates the values to parse each join condition.
     */
    private Map<String, MIRJoin> joinMap = new HashMap<String, MIRJoin>();
    /**
     * Maps business layer folders to the dimensions created for them. importBusinessLayerView
     * reads it to place those dimensions on diagrams, so views must be imported after the folders.
     */
    private Map<BlItem, MIRClassifier> itemMap = new HashMap<BlItem, MIRClassifier>();
    private Map<Dimension, MIRDimensionAttribute> dimensionMap = new HashMap<Dimension, MIRDimensionAttribute>();
    /**
     * Keyed by the short name of each federated source. When this map has entries, getConnection
     * looks catalogs up here instead of taking the model's first connection.
     */
    private Map<String, MIRStoreConnection> multiSourceConnections = new HashMap<String, MIRStoreConnection>();
    /**
     * Receives this instance so it can call back into the public lookups while parsing. Its
     * context and joinContext fields are set before each parse call in importUniverse.
     */
    private ExpressionParser expressionParser = new ExpressionParser(MIRLogger.getLogger(), this);
    /**
     * Holds object IDs already reported, so complainObjectNotFound logs each missing object only
     * once.
     */
    private Set<String> unknownObjects = new HashSet<String>();
    /**
     * The key is the folder path with a trailing backslash plus the object name. For example,
     * object Revenue in folder Orders under folder Sales is stored as "Sales\Orders\Revenue",
     * while objects of the root folder use their bare name.
     */
    private Map<String, MIRFeature> objectsByQualifiedName = new HashMap<String, MIRFeature>();
    /**
     * Keyed by parameter name only. A later parameter with the same name, whether from the
     * business layer or the data foundation, replaces the earlier entry.
     */
    private Map<String, MIRPromptAnswer> parametersByName = new HashMap<String, MIRPromptAnswer>();
    /**
     * derivedTables holds both derived tables and the views built for tables with calculated
     * columns, since both come from createViewTable. findTable searches it and aliasTables by
     * physical name. calculatedColumns and sqlFilters queue expressions for the parse pass in
     * importUniverse.
     */
    private Set<MIRDimension> derivedTables = new HashSet<MIRDimension>();
    private Set<MIRAliasClassifier> aliasTables = new HashSet<MIRAliasClassifier>();
    private Set<MIRDimensionAttribute> calculatedColumns = new HashSet<MIRDimensionAttribute>();
    private Set<MIRCondition> sqlFilters = new HashSet<MIRCondition>();
    /**
     * Keyed by the SL identifier. It holds both business objects and filter conditions, and is
     * used to resolve a parameter's list of values and by the expression parser.
     */
    private Map<String, MIRFeature> businessFeatureByNativeId = new HashMap<String, MIRFeature>();

    private static final String NATIVE_TYPE_UNIVERSE_FOLDER = "Universe Folder";
    private static final String NATIVE_TYPE_TABLE = "Table";
    private static final String NATIVE_TYPE_ALIAS_TABLE = "Alias Table";
    private static final String NATIVE_TYPE_DERIVED_TABLE = "Derived Table";

    private static final String CATALOG_PREFIX = "@catalog(";
    private static final String CATALOG_SUFFIX = ")";
    private static final String DATA_FEDERATOR_CATALOG = "_DFCATALOG_";

    /**
     * Maps the chosen authentication mode to the SDK's mode string and logs on. An unknown mode is
     * logged and returns null without contacting the server. A logon exception is logged and falls
     * through to the null check, so a failed logon logs both the error and the login-failed
     * message.
     */
    private IEnterpriseSession createSession() {
        IEnterpriseSession session = null;
        String authType;

        if (bo_loginAuthentication.equals(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE.getId())) {
            authType = "secEnterprise";
        } else if (bo_loginAuthentication.equals(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP.getId())) {
            authType = "secLDAP";
        } else if (bo_loginAuthentication.equals(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD.getId())) {
            authType = "secWinAD";
        } else {
            MBI_BOIDT.ERR_WRONG_AUTH_METHOD.log(bo_loginAuthentication);
            return null;
        }

        try {
            ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();

            IEnterpriseLogonInformation information = sessionMgr.createLogonInfo();
            information.setClientType("YOUR_CLIENT_TYPE_ID");
            session = sessionMgr.logonEx(bo_loginUser, bo_loginPassword, bo_loginServer, authType, information);
        }

        catch (SDKException e) {
            MBI_BOIDT.ERR_LOGIN_ERROR.log(e, e.toString());
        }

        if (session == null) {
            MBI_BOIDT.ERR_LOGIN_FAILED.log(bo_loginUser, bo_loginServer);
        }

        return session;
    }

    private boolean login(BridgeOptions options) {
        // The SL context is created on every login, including file imports without a session,
        // because the local resource service fetched at the end of this method comes from it.
        this.sdkContext = SlContext.create();

        // A session is required unless a file is imported. A file import opens one only when both
        // the user and the server are given, and a failed session there is not fatal. The session
        // is then only used to resolve connection shortcuts.
        if (options.hasOption(MBI_BOIDT.BP_UNX_ID) || !options.hasOption(MBI_BOIDT.BP_FILE)) {
            this.enterpriseSession = createSession();
            if (this.enterpriseSession == null)
                return false;
        } else if (options.hasOption(MBI_BOIDT.BP_FILE) && (bo_loginUser != null && bo_loginUser.length() > 0) && (bo_loginServer != null && bo_loginServer.length() > 0)) {
            this.enterpriseSession = createSession();
        }

        // Only with a session: the user info, InfoStore and CMS resource service are set up, and
        // the session is handed to the SL context so CMS resources can be loaded through it.
        if (enterpriseSession != null) {
            String info = "";

            try {
                this.userInfo = enterpriseSession.getUserInfo();
                this.iStore = (IInfoStore) enterpriseSession.getService("InfoStore");
                this.infoStoreUtil = new BoInfoStoreUtil(this.iStore, MIRLogger.getLogger());
                sdkContext.getService(CmsSessionService.class).setSession(enterpriseSession);
                cmsResourceService = this.sdkContext.getService(CmsResourceService.class);
                // A password expiry of zero is treated as expired and the login fails. The session
                // is left open here, and callers still call cleanup, which logs it off.
                if (this.userInfo.getPasswordExpiry() == 0) {
                    MBI_BOIDT.ERR_EXPIRED_PASSWORD.log();
                    return false;
                }
                this.boEnterpriseVersion = enterpriseSession.getEnterpriseVersionEx().toString();
                info = enterpriseSession.getSessionCUID();

            }

            catch (SDKException e) {
                MBI_BOIDT.ERR_LOGIN_ERROR.log(e, e.toString());
                return false;
            }

            MBI_BOIDT.STS_LOGIN_SUCCESS.log(bo_loginUser, bo_loginServer, boEnterpriseVersion);
            BLIB.DBG_DEBUG.log("Session ID: " + info);
        }

        // Reached on every successful path, so later loading of BLX, DFX and connection files
        // always has this service, with or without a CMS session.
        this.localResourceService = this.sdkContext.getService(LocalResourceService.class);

        return true;
    }

    /**
     * Closes the data foundation and the business layer through the local resource service, then
     * nulls the fields, so a second call does nothing.
     */
    private void closeResources() {
        if (dataFoundation != null) {
            if (localResourceService != null) {
                localResourceService.close(dataFoundation);
            }
            dataFoundation = null;
        }
        if (businessLayer != null) {
            if (localResourceService != null) {
                localResourceService.close(businessLayer);
            }
            businessLayer = null;
        }
    }

    /**
     * A null name, which happens when retrieval threw before returning, is ignored. Otherwise
     * every entry directly inside the folder holding the retrieved file is deleted, followed by
     * the folder itself. Only retrieved copies reach this method; a .blx file is loaded in place
     * and never passed here.
     */
    private void deleteTemporaryFiles(String filename) {
        if (filename != null) {
            File file = new File(filename);

            if (file.exists()) {
                File dir = file.getParentFile();
                File files[] = dir.listFiles();

                for (File subFile : files) {
                    subFile.delete();
                }
                dir.delete();
            }
        }
    }

    /**
     * Logs off the session and closes the SL context, nulling each field, so repeated calls are
     * harmless. The SL context is closed even when no session was opened.
     */
    private void cleanup() {
        if (this.enterpriseSession != null) {
            this.enterpriseSession.logoff();
            this.enterpriseSession = null;
        }
        if (this.sdkContext != null) {
            this.sdkContext.close();
            this.sdkContext = null;
        }
    }

    /**
     * The universe ID must be a decimal integer. Any other text is logged and returns null, which
     * callers turn into a could-not-find-universe error.
     */
    private IInfoObject queryUniverseByID(String universeID) {
        int iUnivID = -1;
        try {
            iUnivID = Integer.parseInt(universeID);
        } catch (NumberFormatException nfe) {
            MBI_BOIDT.ERR_INVALID_UNX_ID.log(universeID);
            return null;
        }

        return this.infoStoreUtil.queryUniverseByID(iUnivID);
    }

    /**
     * Climbs the parent chain through map. It returns true as soon as the object or its direct
     * parent is a root, and false when a parent is not among the queried objects. Example: with
     * roots {10}, folder 30 whose parent is 20, and 20 whose parent is 10, folder 30 is rejected
     * by the first test, 20 is looked up, and 20's parent 10 is a root, so the result is true.
     */
    private boolean isDerivedFromRootObject(IInfoObject obj, HashMap<Integer, IInfoObject> map, HashSet<Integer> roots) {
        if (!roots.contains(obj.getID()) && !roots.contains(obj.getParentID())) {
            IInfoObject parent = map.get(obj.getParentID());
            if (parent != null) {
                return isDerivedFromRootObject(parent, map, roots);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Filters the list of infostore object to keep only those that are derived from one of the root objects.
     * <p>
     * The root objects IDs must be specified as a list of integers.
     * <p>
     * This method returns a list of all the infostore objects that are directly
     * of indirectly attached to these root objects.
     *
     * @param objects the infostore objects to filter
     * @param roots   the IDs of the root objects
     * @return A list of infostore objects descending from the specified roots
     */
    private HashSet<IInfoObject> filterInfoObjectsByRoots(List<IInfoObject> objects, HashSet<Integer> roots) {
        // Build a Map of all the objects associated to their IDs
        HashMap<Integer, IInfoObject> map = new HashMap<Integer, IInfoObject>();
        for (IInfoObject obj : objects) {
            map.put(obj.getID(), obj);
        }

        // Build a list of all the objects that descend from the root objects
        HashSet<IInfoObject> filtered = new HashSet<IInfoObject>();
        // Objects whose chain leaves the queried list before reaching a root, such as folders
        // under other top folders, are dropped here.
        for (IInfoObject obj : objects) {
            if (isDerivedFromRootObject(obj, map, roots)) {
                filtered.add(obj);
            }
        }
        return filtered;
    }

    // Adds the folders descending from the roots to the directory structure.
    // Iterates until every folder has been attached to its parent folder.
    private void browseUniverseFolders(HashSet<Integer> roots) {
        // The filtered set is a hash set with no parent-first order. When a child is met before
        // its parent, the pass sets recursive and skips it, and a later pass picks it up. Each
        // filtered folder's parent is either a root already in folders or another filtered folder,
        // so every pass creates at least one folder until all exist.
        HashSet<IInfoObject> filtered = filterInfoObjectsByRoots(this.infoStoreUtil.queryAllApplicationFolders(), roots);

        boolean recursive = false;
        do {
            recursive = false;
            for (IInfoObject fldr : filtered) {
                if (this.folders.get(fldr.getID()) != null) { // this folder has been created already, continue processing its siblings
                    continue;
                }

                MIRFolder parent = this.folders.get(fldr.getParentID());
                if (parent == null) {
                    recursive = true;
                    continue;
                } else {
                    browseFolder((IFolder) fldr, parent);
                }
            }

        } while (recursive);
    }

    private void addDirectoryContent(MIRFolder folder, MIRStoreContent m) {
        folder.addFolderContentUniqueName(m);
    }

    /**
     * Creates a folder based on a SAP InfoObjects IFolder object and attaches it to its parent folder.
     *
     * @param iFolder the CMS folder
     * @param parent  the parent folder
     * @return the new folder
     */
    private MIRFolder browseFolder(IFolder iFolder, MIRFolder parent) {

        Integer objId = iFolder.getID();

        BLIB.DBG_DEBUG.log("Browsing folder " + objId.toString() + " '" + iFolder.getTitle() + "'");

        MIRFolder newfolder = new MIRFolder();
        newfolder.setName(iFolder.getTitle());
        newfolder.setDescription(iFolder.getDescription());
        newfolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER);
        // The folder is registered before returning, so later passes of browseUniverseFolders can
        // attach its children to it.
        this.folders.put(objId, newfolder);
        parent.addFolderContentUniqueName(newfolder);
        return newfolder;
    }

    private void browseUniverse(IInfoObject dslUniverse) {
        String name = dslUniverse.getTitle();
        String desc = dslUniverse.getDescription();
        Integer objId = dslUniverse.getID();

        Integer folderId = dslUniverse.getParentID();
        // A universe whose parent folder was not browsed, such as one outside the filtered
        // folders, is placed in the root universe folder.
        MIRFolder folder = this.folders.get(folderId);

        if (folder == null) {
            folder = this.rootUniverseFolder;
        }

        String cuid = null;
        // The CUID is read only for the debug message. A failure leaves it null and is ignored.
        try {
            cuid = dslUniverse.getCUID();
        } catch (SDKException sde) {
        }

        BLIB.DBG_DEBUG.log("Browsing universe " + objId.toString() + " " + cuid + " '" + name + "'");
        MIRStoreContent m = new MIRStoreContent();
        m.setName(name);
        m.setDescription(desc);
        m.setNativeId(objId.toString());
        m.setNativeType("Universe (information design tool)");
        addDirectoryContent(folder, m);

        // get the last modification date
        Date creationDate = (Date) this.infoStoreUtil.getProperty(dslUniverse, "SI_CREATION_TIME");
        Date updateDate = (Date) this.infoStoreUtil.getProperty(dslUniverse, "SI_UPDATE_TS");

        // The modification time is the update timestamp, or else the creation time, or else the
        // current date when the InfoStore gives neither.
        if (updateDate != null) {
            m.setLastModificationTime(new MIRDate(updateDate));
        } else if (creationDate != null) {
            m.setLastModificationTime(new MIRDate(creationDate));
        } else {
            m.setLastModificationTime(MIRDate.getCurrentDate());
        }
    }

    /**
     * Downloads the universe at the given CMS path into destFolder and returns the local file path
     * the SL service reports. Every failure is wrapped in a MIRException carrying the exception
     * text.
     */
    private String retrieveUniverse(String cmsPath, String destFolder) throws MIRException {
        MBI_BOIDT.STS_RETRIEVING_UNIVERSE.log(cmsPath);

        String filename = null;

        try {
            filename = this.cmsResourceService.retrieveUniverse(cmsPath, destFolder, true);
        }

        catch (SlException e) {
            throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(e.toString()), e);
        }

        catch (Exception e) {
            throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(e.toString()), e);
        }

        return filename;
    }

    /**
     * Loads a local .unx file through the local resource service, which writes its content into
     * destFolder and returns the path that importUniverse then opens. Failures are wrapped as in
     * retrieveUniverse.
     */
    private String retrieveUniverseFile(File unxFile, String destFolder) throws MIRException {
        MBI_BOIDT.STS_RETRIEVING_UNIVERSE.log(unxFile.getPath());

        String filename = "";
        try {
            filename = this.localResourceService.retrieve(unxFile.getPath(), destFolder);
        }

        catch (SlException e) {
            throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(e.toString()), e);
        }

        catch (Exception e) {
            throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(e.toString()), e);
        }

        return filename;
    }

    private void importUniverseFromCMS(IDSLUniverse dslUniverse) throws MIRException {
        // Browsing the folder tree is needed here only to rebuild the universe's CMS path, which
        // retrieveUniverse requires.
        IInfoObject rootFolder = this.infoStoreUtil.queryRootUniverseFolder();
        if (rootFolder == null) {
            throw new MIRException(MBI_BOIDT.COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER.getMessage());
        }
        Integer objId = rootFolder.getID();
        this.rootUniverseFolder = new MIRFolder();
        this.rootUniverseFolder.setName("Universes");
        this.rootUniverseFolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER);
        this.folders.put(objId, this.rootUniverseFolder);

        HashSet<Integer> roots = new HashSet<Integer>();
        roots.add(objId);
        browseUniverseFolders(roots);

        // Builds the path by prepending folder names up to the synthetic root. Example: universe
        // Sales in folder Finance gives "Finance/Sales", then "Universes/Finance/Sales", and the
        // root has no parent folder, so the result is "/Universes/Finance/Sales".
        String universePath = dslUniverse.getTitle();
        Integer folderId = dslUniverse.getParentID();
        MIRFolder folder = folders.get(folderId);
        while (folder != null) {
            universePath = folder.getName() + "/" + universePath;
            folder = folder.getFolder();
        }

        universePath = "/" + universePath;
        this.model = new MIRStoreModel();
        this.model.setName(dslUniverse.getTitle());
        this.model.setDescription(dslUniverse.getDescription());
        this.model.setStoreType((byte) 1);

        try {
            this.model.setNativeId(dslUniverse.getCUID());
        } catch (SDKException sde) {
            // ignore
        }
        this.model.setNativeType("Universe");
        // The model gets the shared metadata origin with the universe profile. The source is the
        // universe ID taken from the options.
        setMetadataOrigin(model);

        String universeFile = null;
        // The finally block closes the SL resources and removes the downloaded copy even when the
        // import fails. universeFile stays null if retrieval threw, and deleteTemporaryFiles
        // ignores that.
        try {
            universeFile = retrieveUniverse(universePath, this.tempDir.getAbsolutePath());
            importUniverse(universeFile);
        } finally {
            closeResources();
            deleteTemporaryFiles(universeFile);
        }
    }

    /**
     * The model is named after the file name including its extension. The extension test ignores
     * case. A .unx file is first retrieved into the temp directory and deleted afterwards, while a
     * .blx file is opened where it is. Any other extension leaves the model without content and
     * raises no error.
     */
    private void importUniverseFromFile(File iUnxFile) throws MIRException {
        if (!iUnxFile.exists()) {
            throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(iUnxFile.getPath()));
        }

        this.model = new MIRStoreModel();
        this.model.setName(iUnxFile.getName());
        this.model.setStoreType((byte) 1);
        this.model.setNativeType("Universe");
        this.setMetadataOrigin(this.model);

        // If *.unx file - retrieve; do direct import on *.blx file
        String filename;
        filename = iUnxFile.getName().toLowerCase();
        if (filename.endsWith(".unx")) {
            String universeFile = null;
            try {
                universeFile = retrieveUniverseFile(iUnxFile, this.tempDir.getAbsolutePath());
                importUniverse(universeFile);
            } finally {
                closeResources();
                deleteTemporaryFiles(universeFile);

            }

        } else if (filename.endsWith(".blx")) {
            try {
                importUniverse(iUnxFile.getAbsolutePath());
            } finally {
                closeResources();
            }

        } else if (filename.endsWith(".dfx")) {
            // not currently supported
        }
    }

    // Import a local *.unx/*.blx file into the model
    private void importUniverse(String filePath) throws MIRException {

        // The order matters. The converters must exist before importBusinessLayer converts object
        // types. The business layer must be imported before the data foundation, whose parameters
        // resolve their lists of values through businessFeatureByNativeId. Connections must be
        // imported before importDataFoundation, whose getConnection calls look for them.
        // Expressions are parsed only after all lookup maps are filled.
        this.businessLayer = openBusinessLayer(filePath);
        this.olapSchema = new MIROlapSchema();
        this.olapSchema.setNativeType("Universe");
        this.model.addDataPackage(olapSchema);

        // import data types
        MIRDataStoreVersion columnTypesVersion = new MIRDataStoreVersion("BO INFORMATION DESIGN TOOL.COLUMN TYPES", 14, 0, 0);
        MIRDataStoreVersion objectTypesVersion = new MIRDataStoreVersion("BO INFORMATION DESIGN TOOL.OBJECT TYPES", 14, 0, 0);
        this.columnDataTypeConverter = new MIRDataTypeConverter(columnTypesVersion, "BO INFORMATION DESIGN TOOL");
        this.objectDataTypeConverter = new MIRDataTypeConverter(objectTypesVersion, "BO INFORMATION DESIGN TOOL");
        // The model's data store is set to the object type version. Each imported connection gets
        // its own data store from its database mapping in importConnectionDatabase.
        MIRDataTypeLib.setDataStore(this.model, objectTypesVersion);

        MBI_BOIDT.STS_IMPORTING_BUSINESSLAYER.log();
        importBusinessLayer(this.businessLayer);

        if (this.businessLayer instanceof RelationalBusinessLayer) {
            RelationalBusinessLayer rBizLayer = (RelationalBusinessLayer) this.businessLayer;
            this.dataFoundation = openDataFoundation(rBizLayer.getDataFoundationPath());
            if (this.dataFoundation instanceof MonoSourceDataFoundation) {
                MonoSourceDataFoundation mDataFound = (MonoSourceDataFoundation) this.dataFoundation;
                Connection dfConnection = openConnection(mDataFound.getConnectionPath());
                if (dfConnection != null) {
                    // The connection's system type picks the SQL dialect the expression parser
                    // uses for every expression parsed later.
                    MIRStoreConnection mirConnection = importConnection(dfConnection);
                    // Use the connection to determine the underlying database type to pass
                    // to the expression parser
                    String databaseType = mirConnection.getSystemType();
                    this.expressionParser.setDatabaseType(MIRExpressionAnalyzer.getExpressionDatabaseType(databaseType));
                    this.localResourceService.close(dfConnection);
                }
            } else if (this.dataFoundation instanceof MultiSourceDataFoundation) {
                // Each federated source's connection is stored under the source's short name for
                // getConnection. The parser's database type is set once per source, so the last
                // source imported decides it.
                MultiSourceDataFoundation mDataFound = (MultiSourceDataFoundation) this.dataFoundation;
                List<DataFederatorSourceInfo> sourceInfos = mDataFound.getSourceInfos();
                for (DataFederatorSourceInfo dfSourceInfo : sourceInfos) {
                    String blxSourceName = dfSourceInfo.getShortName();
                    Connection dfConnection = openConnection(dfSourceInfo.getConnectionPath());
                    if (dfConnection != null) {
                        MIRStoreConnection mirConnection = importConnection(dfConnection);
                        String databaseType = mirConnection.getSystemType();
                        this.expressionParser.setDatabaseType(MIRExpressionAnalyzer.getExpressionDatabaseType(databaseType));
                        this.localResourceService.close(dfConnection);
                        this.multiSourceConnections.put(blxSourceName, mirConnection);
                    }
                }

            }
            MBI_BOIDT.STS_IMPORTING_DATAFOUNDATION.log();
            importDataFoundation(this.dataFoundation);
        } else if (this.businessLayer instanceof OlapBusinessLayer) {
            OlapBusinessLayer oBizLayer = (OlapBusinessLayer) this.businessLayer;
            Connection dfConnection = openConnection(oBizLayer.getConnectionPath());
            if (dfConnection != null) {
                importConnection(dfConnection);
                this.localResourceService.close(dfConnection);
            }

        }

        MBI_BOIDT.STS_PARSING_EXPRESSIONS.log();

        // Parse the expressions of the business objects (element type 87: dimensions)
        for (MIRNamespaceElement ns : this.olapSchema.getImportedNamespaceElements()) {
            // preprocessExpression rewrites catalog tokens only for the parse call, and the
            // original text is restored afterwards, so the model keeps the expression as written
            // in the universe.
            if (ns.getElementType() == 87) {
                MIRDimension dim = (MIRDimension) ns;
                for (MIRFeature ft : dim.getFeatures()) {
                    MIRFeatureMap fMap = ft.getDestinationOfFeatureMap();
                    String expression = fMap.getOperation();
                    fMap.setOperation(preprocessExpression(expression));
                    this.expressionParser.context = 0;
                    this.expressionParser.parse(fMap);
                    // Put back the expression in its original format
                    fMap.setOperation(expression);

                }
            }
        }

        // Filter conditions go through the same rewrite, parse and restore steps, each parse
        // starting with context 0.
        for (MIRCondition condition : this.sqlFilters) {
            MIRFeatureMap fMap = condition.getDestinationOfFeatureMap();
            String expression = fMap.getOperation();
            fMap.setOperation(preprocessExpression(expression));
            this.expressionParser.context = 0;
            this.expressionParser.parse(fMap);
            // Put back the expression in its original format
            fMap.setOperation(expression);
        }

        // Derived table views are parsed on their classifier map with context 1, and their catalog
        // tokens are not rewritten first.
        for (MIRDimension dimension : this.derivedTables) {
            MIRClassifierMap cMap = dimension.getDestinationOfClassifierMap();
            this.expressionParser.context = 1;
            this.expressionParser.parse(cMap);
        }

        // Calculated columns with an empty expression are skipped.
        for (MIRDimensionAttribute dimensionAttribute : calculatedColumns) {
            MIRFeatureMap fMap = dimensionAttribute.getDestinationOfFeatureMap();
            if (!fMap.getOperation().isEmpty()) {
                this.expressionParser.context = 0;
                this.expressionParser.parse(fMap);

            }
        }

        // joinContext lets findTable search the two tables of the current join first when the
        // parser resolves a table name in the join condition.
        for (MIRJoin join : this.joinMap.values()) {
            for (MIRFeature feature : join.getFeatures()) {
                MIRFeatureMap fMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
                String expression = fMap.getOperation();
                fMap.setOperation(preprocessExpression(expression));
                this.expressionParser.context = 0;
                this.expressionParser.joinContext = join;
                this.expressionParser.parse(fMap);
                // Put back the expression in its original format
                fMap.setOperation(expression);
            }
        }

        // generate joins
        JoinProcessor jp = new JoinProcessor(this.model);
        jp.run();
        MIRTypeLib.factorizeTypes(this.model);
    }

    /**
     * The replacements run in this order. Example: "a§(b§)§§" becomes "a(b§)§§", then "a(b)§§",
     * then "a(b)§".
     */
    public static String removeEscapeCharacters(String s) {
        return s.replace("§(", "(").replace("§)", ")").replace("§§", "§");
    }

    private String preprocessExpression(String expression) {

        String result = expression;
        String catalogToken = detectCatalogToken(result);
        while (catalogToken != null) {
            String dataSource = MIRBridgeLib.removeQuotes(catalogToken);
            String catalog = DATA_FEDERATOR_CATALOG + dataSource;
            String token = CATALOG_PREFIX + catalogToken + CATALOG_SUFFIX;
            result = result.replace(token, catalog);
            // search the next token
            catalogToken = detectCatalogToken(result);
        }
        return result;
    }

    private String detectCatalogToken(String expression) {
        String token = null;
        int tokenStartIndex = expression.indexOf(CATALOG_PREFIX, 0);
        if (tokenStartIndex != -1) {
            int tokenEndIndex = expression.indexOf(CATALOG_SUFFIX, tokenStartIndex + 1);
            if (tokenEndIndex != -1) {
                token = expression.substring(tokenStartIndex + CATALOG_PREFIX.length(), tokenEndIndex);
            }
        }
        return token;
    }

    /**
     * Open a Business Layer (BLX) or Universe (UNX) SL file.
     */
    private BusinessLayer openBusinessLayer(String path) throws MIRException {
        MBI_BOIDT.STS_OPENING_BUSINESSLAYER.log();
        SlResource resource = null;

        // The file must exist before it can be loaded
        if (!new File(path).exists()) {
            throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(path));
        }

        try {
            resource = this.localResourceService.load(path);
        } catch (SlException e) {
            throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_BUSINESSLAYER.getMessage(e.toString()), e);
        } catch (Exception e) {
            throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_BUSINESSLAYER.getMessage(e.toString()), e);
        }

        if (resource != null && resource instanceof BusinessLayer) {
            return (BusinessLayer) resource;
        }

        throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_BUSINESSLAYER.getMessage(""));
    }

    /**
     * Open a Data Foundation (DFX) SL file.
     */
    private DataFoundation openDataFoundation(String path) throws MIRException {
        MBI_BOIDT.STS_OPENING_DATAFOUNDATION.log();
        SlResource resource = null;

        // The file must exist before it can be loaded
        if (!new File(path).exists()) {
            throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(path));
        }

        try {
            resource = this.localResourceService.load(path);
        } catch (SlException e) {
            throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_DATAFOUNDATION.getMessage(e.toString()), e);
        } catch (Exception e) {
            throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_DATAFOUNDATION.getMessage(e.toString()), e);
        }

        if (resource != null && resource instanceof DataFoundation) {
            return (DataFoundation) resource;
        }

        throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_DATAFOUNDATION.getMessage(""));
    }

    /**
     * Open a Connection SL file.
     */
    private Connection openConnection(String path) {
        MBI_BOIDT.STS_OPENING_CONNECTION.log();
        SlResource resource = null;

        if (!new File(path).exists()) {
            BLIB.WRN_FILE_NOT_FOUND.log(path);
        }

        try {
            resource = this.localResourceService.load(path);
        } catch (SlException e) {
            MBI_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.log(e, e.toString());
            return null;
        } catch (Exception e2) {
            MBI_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.log(e2, e2.toString());
            return null;
        }

        if (resource != null && resource instanceof Connection) {
            return (Connection) resource;
        }

        MBI_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.log("");
        return null;
    }

    /**
     * Import a connection Definition (Connection Shortcut or Database Connection) into MIRStoreConnection
     */
    private MIRStoreConnection importConnection(Connection connection) {
        String name = connection.getName();
        MBI_BOIDT.STS_IMPORTING_CONNECTION.log(name);
        MIRStoreConnection mconnection = null;

        if (connection instanceof ConnectionShortcut) {
            mconnection = importConnectionShortcut((ConnectionShortcut) connection);
        } else if (connection instanceof DatabaseConnection) {
            mconnection = importConnectionDatabase((DatabaseConnection) connection);
        }
        if (mconnection == null || isEmpty(mconnection.getSystemType())) {
            MBI_BOIDT.CANNOT_RETRIEVE_CONNECTION_TYPE.log();
        }

        return mconnection;
    }

    private MIRStoreConnection importConnectionShortcut(ConnectionShortcut shortcut) {
        String shortcutName = shortcut.getName();
        String shortcutDescription = shortcut.getDescription();
        String path = shortcut.getPath();
        MIRStoreConnection mirConnection = null;

        MBI_BOIDT.STS_RESOLVING_CONNECTION_SHORTCUT.log(path);
        // A shortcut can only be resolved through the CMS. A connection loaded from there is
        // imported with importConnectionDatabase, which adds it to the model, and the finally
        // block closes it again.
        if (this.cmsResourceService != null) {
            DatabaseConnection connection = null;
            try {
                connection = this.cmsResourceService.loadConnection(path);
                if (connection == null) {
                    MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT.log(path, "");
                } else {
                    mirConnection = importConnectionDatabase(connection);
                }
            } catch (SlException e) {
                MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT.log(e, path, e.getMessage());
            } catch (NestedException e) {
                MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT.log(e, path, e.getMessage());
            } finally {
                if (connection != null) {
                    this.cmsResourceService.close(connection);
                }
            }
        } else {
            MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT_NO_CMS.log(path);
        }

        // Create a virtual connection
        if (mirConnection == null) {
            mirConnection = new MIRStoreConnection();
            mirConnection.setName(shortcutName);
            mirConnection.setDescription(shortcutDescription);
            mirConnection.setConnection(shortcutName);
            if (shortcut instanceof DataFederatorConnectionShortcut) {
                mirConnection.setStoreType((byte) 0);
            } else if (shortcut instanceof OlapConnectionShortcut) {
                mirConnection.setStoreType((byte) 1);
            } else if (shortcut instanceof RelationalConnectionShortcut) {
                mirConnection.setStoreType((byte) 0);
            }
            this.model.addStoreConnectionUniqueName(mirConnection);
        }

        return mirConnection;
    }

    private boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns the value assigned to the parameter name specified, or null if the parameter is not found. The
     * password parameter is never returned.
     */
    private String getConnectionParameter(DatabaseConnection connection, String paramName) {
        String value = null;
        List<ConnectionParameter> params = connection.getParameters();
        if (params != null) {
            for (ConnectionParameter param : params) {
                String name = param.getName();
                // Skip the password, it is not used
                if (name.equals("PASSWORD")) {
                    continue;
                }
                value = param.getValue();
                if (name.equals(paramName)) {
                    return value;
                }
            }
        }
        return null;
    }

    private MIRStoreConnection importConnectionDatabase(DatabaseConnection connection) {
        String connectionName = connection.getName();
        String connectionDescription = connection.getDescription();
        String networkLayer = getConnectionParameter(connection, "NETWORK_LAYER");
        String dbtype = getConnectionParameter(connection, "DBMS");
        String datasource = getConnectionParameter(connection, "DATASOURCE");
        String database = getConnectionParameter(connection, "DATABASE");

        MIRStoreConnection mirConnection = new MIRStoreConnection();
        mirConnection.setName(connectionName);
        mirConnection.setDescription(connectionDescription);
        mirConnection.setConnection(connectionName);

        DatabaseMapping dbMapping = null;
        // The DBMS parameter is tried first and the network layer is used only as a fallback. Each
        // unknown value is reported. Example: an unknown DBMS with a known network layer logs a
        // complaint for the DBMS and then uses the network layer mapping.
        if (!isEmpty(dbtype)) {
            dbMapping = DatabaseMapping.findDatabaseMapping(dbtype);
            if (dbMapping == null)
                DatabaseMapping.complainUnknownDatabaseType(dbtype);
        }
        if (dbMapping == null && !isEmpty(networkLayer)) {
            dbMapping = DatabaseMapping.findNetworkLayer(networkLayer);
            if (dbMapping == null)
                DatabaseMapping.complainUnknownNetworkLayer(networkLayer);
        }

        if (dbMapping != null) {
            MIRDataTypeLib.setDataStore(mirConnection, dbMapping);
        }

        if (!isEmpty(database)) {
            mirConnection.setPhysicalName(database);
        }
        // The data source name is kept as a user-defined property named DataSource on the
        // connection.
        if (!isEmpty(datasource)) {
            MIRPropertyType datasourceType = MIRUdpLib.fetchPropertyType(this.model, (short) 216, "DataSource", (byte) 0, "BI", "", "SQL_VARCHAR", true, "");
            MIRUdpLib.setPropertyValue(datasourceType, datasource, mirConnection);
        }

        // Set Connection Default Store Type
        if (connection instanceof DataFederatorConnection) {
            mirConnection.setStoreType((byte) 0);
        } else if (connection instanceof OlapConnection) {
            mirConnection.setStoreType((byte) 1);
        } else if (connection instanceof RelationalConnection) {
            mirConnection.setStoreType((byte) 0);
        }

        this.model.addStoreConnectionUniqueName(mirConnection);
        return mirConnection;
    }

    /**
     * Import the Business Layer
     */
    private void importBusinessLayer(BusinessLayer blLayer) {
        String name = blLayer.getName();
        String description = blLayer.getDescription();
        RootFolder rootFolder = blLayer.getRootFolder();

        MIRDesignPackage dProj = new MIRDesignPackage();
        dProj.setName(name);
        dProj.setDescription(description);
        dProj.setNativeType("Business Layer");
        dProj.setUserDefined(true);
        this.model.addDesignPackage(dProj);
        importCustomProperties(blLayer, dProj);

        importBusinessLayerFolder(rootFolder, dProj, "", false);
        if (this.bo_hierarchies) {
            // hierarchies are not imported
        }

        // Import the business layer views as diagrams
        List<BusinessLayerView> views = blLayer.getBusinessLayerViews();
        if (views != null) {
            for (BusinessLayerView view : views) {
                importBusinessLayerView(view, dProj);
            }
        }

        List<Parameter> parameters = blLayer.getParameters();
        if (parameters != null && !parameters.isEmpty()) {

            MIRDesignPackage parametersPackage = getParametersPackage();

            for (Parameter parameter : parameters) {
                importDataFoundationParameter(parameter, parametersPackage);
            }

        }

    }

    /**
     * Becomes a class diagram. Only folders that became dimensions, meaning those directly holding
     * business objects, are placed on it; other view items are skipped.
     */
    private void importBusinessLayerView(BusinessLayerView view, MIRDesignPackage dProj) {
        String viewName = view.getName();
        String viewDescription = view.getDescription();
        String viewId = view.getIdentifier();

        MIRClassDiagram classDiagram = new MIRClassDiagram();
        classDiagram.setName(viewName);
        classDiagram.setDescription(viewDescription);
        classDiagram.setNativeId(viewId);

        dProj.addDiagram(classDiagram);
        // Add Folder References
        List<BlItem> objects = view.getObjects();
        if (objects != null) {
            for (BlItem object : objects) {
                if (object instanceof Folder) {
                    MIRClassifier classifier = this.itemMap.get(object);
                    if (classifier != null) {
                        classDiagram.addModelElement(classifier);
                    }

                }
            }
        }

    }

    /**
     * Create a package from a BLFolder.
     */
    private MIRDesignPackage createPackage(Folder bFolder, MIRDesignPackage parent) {
        String name = bFolder.getName();
        String description = bFolder.getDescription();

        MIRDesignPackage dProject = new MIRDesignPackage();
        dProject.setName(name);
        dProject.setDescription(description);
        dProject.setUserDefined(true);
        dProject.setNativeType("Class");
        parent.addNamespaceElementUniqueName(dProject);
        importCustomProperties(bFolder, dProject);

        return dProject;
    }

    /**
     * The root folder takes the business layer's name and description. The dimension is hidden if
     * the folder itself is hidden or the caller passes hide. Adding it to olapSchema is what makes
     * the parse pass in importUniverse visit its features.
     */
    private MIRDimension createDimension(Folder bFolder, MIRDesignPackage dProject, boolean hide) {
        String name = bFolder.getName();
        String description = bFolder.getDescription();
        String id = bFolder.getIdentifier();
        ItemState state = bFolder.getState();
        if (bFolder instanceof RootFolder) {
            name = ((RootFolder) bFolder).getBusinessLayer().getName();
            description = ((RootFolder) bFolder).getBusinessLayer().getDescription();
        }

        MIRDimension bDimension = new MIRDimension();
        bDimension.setName(name);
        bDimension.setDescription(description);
        bDimension.setUserDefined(true);
        bDimension.setNativeId(id);
        bDimension.setNativeType("Class");
        bDimension.setHide(state.equals(ItemState.HIDDEN) || hide);

        dProject.addNamespaceElementUniqueName(bDimension);
        this.olapSchema.addImportedNamespaceElementUniqueName(bDimension);
        importCustomProperties(bFolder, bDimension);

        return bDimension;
    }

    /**
     * Checks direct children only; the three contains helpers do not look into subfolders.
     */
    private boolean containsBusinessObjects(Folder bFolder) {
        List<BlItem> items = bFolder.getChildren();

        if (items != null) {
            for (BlItem item : items) {
                if (item instanceof BusinessObject) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean containsSubFolders(Folder bFolder) {
        List<BlItem> items = bFolder.getChildren();

        if (items != null) {
            for (BlItem item : items) {
                if (item instanceof Folder) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean containsFilters(Folder bFolder) {
        List<BlItem> items = bFolder.getChildren();

        if (items != null) {
            for (BlItem item : items) {
                if (item instanceof NativeRelationalFilter) {
                    return true;
                }
            }
        }
        return false;
    }

    private void importBusinessLayerFolder(Folder bFolder, MIRDesignPackage dProject, String path, boolean hidden) {
        MIRDesignPackage projFolder;
        MIRDimension dimension = null;

        boolean hide = bFolder.getState().equals(ItemState.HIDDEN);

        // A folder gets its own package only when it has subfolders or filters. Otherwise its
        // contents are flattened into the parent package. Its business objects always go into a
        // dimension of its own.
        if (bFolder instanceof RootFolder) {
            projFolder = dProject;
        } else if (containsSubFolders(bFolder) || containsFilters(bFolder)) {
            projFolder = createPackage(bFolder, dProject);
        } else
            projFolder = dProject;

        if (containsBusinessObjects(bFolder)) {
            // The dimension receives only the hidden flag inherited from ancestors, because
            // createDimension checks the folder's own state itself. The children below get both
            // flags combined.
            dimension = createDimension(bFolder, projFolder, hidden);
            this.itemMap.put(bFolder, dimension);
        }

        String folderPath;
        if (bFolder instanceof RootFolder) {
            folderPath = "";
        } else {
            // Builds the qualified prefix used by objectsByQualifiedName. Example: a root child
            // Sales gives "Sales\", and its subfolder Orders gives "Sales\Orders\".
            if (path.isEmpty())
                folderPath = bFolder.getName() + "\\";
            else
                folderPath = path + bFolder.getName() + "\\";
        }

        List<BlItem> items = bFolder.getChildren();

        if (items != null) {
            for (BlItem item : items) {
                importBusinessLayerItem(item, bFolder, projFolder, dimension, folderPath, hide || hidden);
            }
        }
    }

    /**
     * For each custom property, a string property type is fetched per element type and key, and
     * the value is set on the element.
     */
    private void importCustomProperties(Customizable customizable, MIRElement mirElement) {
        List<CustomProperty> properties = customizable.getCustomProperties();
        for (CustomProperty property : properties) {
            String key = property.getKey();
            String value = property.getValue();

            MIRPropertyType type = MIRUdpLib.fetchPropertyType(this.model, mirElement.getElementType(), key, (byte) 0, "USER", "", "SQL_VARCHAR", true, "");
            MIRUdpLib.setPropertyValue(type, value, mirElement);
        }
    }

    /**
     * Import a business object. A Business Object
     * can be a Dimension, a Measure, a Detail or an Attribute
     *
     * @param bObject   a Business Object
     * @param bClass    a dimension class
     * @param container If not null, the new object must be attached to the container specified
     * @param path      the folder path used to qualify the object name
     * @param hidden    Indicate that the new attribute must be hidden
     */
    private MIRStructuralFeature importBusinessLayerObject(BusinessObject bObject, MIRDimension bClass, MIRStructuralFeature container, String path, boolean hidden) {
        MIRStructuralFeature newFeature = null;
        MIRType datatype;

        String name = bObject.getName();
        String description = bObject.getDescription();
        String id = bObject.getIdentifier();
        ItemState state = bObject.getState();
        String select = "";
        String where = "";

        // Only relational bindings carry SQL. Other bindings leave the select and where clause
        // empty.
        Binding binding = bObject.getBinding();
        if (binding instanceof RelationalBinding) {
            RelationalBinding rlBinding = (RelationalBinding) binding;
            select = rlBinding.getSelect();
            where = rlBinding.getWhere();
        }

        DataType dtType = bObject.getDataType();
        if (dtType == null) {
            datatype = getBaseType("undefined");
        } else {
            datatype = importBusinessLayerDatatype(dtType);
        }

        // Dimensions and details both become dimension attributes. A detail is also linked as a
        // descriptive attribute of its container, when the container is a dimension attribute.
        // Business objects of any other kind produce no feature and are not registered anywhere.
        if ((bObject instanceof Dimension) || (bObject instanceof Attribute)) {
            MIRDimensionAttribute attribute = new MIRDimensionAttribute();
            if (bObject instanceof Dimension) {
                attribute.setNativeType("Dimension");
                this.dimensionMap.put((Dimension) bObject, attribute);
            } else {
                attribute.setNativeType("Detail");
                if (container != null && container instanceof MIRDimensionAttribute) {
                    ((MIRDimensionAttribute) container).addDescriptiveDimensionAttribute(attribute);
                }
            }
            attribute.setOptional(true);
            attribute.setHide(state.equals(ItemState.HIDDEN) || hidden);
            newFeature = attribute;
        } else if (bObject instanceof Measure) {
            byte bAggregation = convertAggregationFunction((Measure) bObject);
            MIRMeasure measure = new MIRMeasure();
            measure.setOptional(true);
            measure.setNativeType("Measure");
            measure.setHide(state.equals(ItemState.HIDDEN) || hidden);
            measure.setDefaultAggregation(bAggregation);

            // A measure's type is always the number base type, whatever data type the object
            // declares.
            datatype = getBaseType("number");
            newFeature = measure;
        }
        if (newFeature != null) {
            newFeature.setName(name);
            newFeature.setDescription(description);
            newFeature.setNativeId(id);
            this.businessFeatureByNativeId.put(id, newFeature);
            bClass.addFeatureUniqueName(newFeature);
            // The position is read after the feature is added, so positions start at 1. Example:
            // the third feature of a dimension gets position 3.
            newFeature.setPosition((short) bClass.getFeatureCount());
            newFeature.addType(datatype);
            this.objectsByQualifiedName.put(path + name, newFeature);

            // A FeatureMap is created even when the object has no SQL statement.
            MIRFeatureMap fMap = MIRBridgeLib.getDestinationOfFeatureMap(newFeature, true);
            fMap.setOperation(select);
            // A non-empty where clause is stored as a WhereClause property on the feature map
            // rather than in its operation, so the parse pass reads only the select part.
            if (!where.isEmpty()) {
                MIRPropertyType whereType = MIRUdpLib.fetchPropertyType(this.model, (short) 78, "WhereClause", (byte) 0, "BI", "", "SQL_VARCHAR", true);
                MIRUdpLib.setPropertyValue(whereType, where, fMap);
            }
            importCustomProperties(bObject, newFeature);
        }

        return newFeature;
    }

    private static final Map<ProjectionFunction, Byte> functions = new HashMap<ProjectionFunction, Byte>();

    // Maps the projection functions to the default aggregations of the measures
    static {
        functions.put(ProjectionFunction.AVERAGE, (byte) 1);
        functions.put(ProjectionFunction.COUNT, (byte) 2);
        functions.put(ProjectionFunction.DELEGATED, (byte) 7);
        functions.put(ProjectionFunction.FIRST, (byte) 7);
        functions.put(ProjectionFunction.LAST, (byte) 7);
        functions.put(ProjectionFunction.MAX, (byte) 4);
        functions.put(ProjectionFunction.MIN, (byte) 3);
        functions.put(ProjectionFunction.NONE, (byte) 7);
        functions.put(ProjectionFunction.SUM, (byte) 0);
    }

    /**
     * Looks up the measure's projection function in the table above. Several functions share one
     * default aggregation value.
     */
    private byte convertAggregationFunction(Measure measure) {
        ProjectionFunction projectionFnt = measure.getProjectionFunction();
        return functions.get(projectionFnt);
    }

    /**
     * This function is used by existing BO parsers to evaluate expressions based on native identifier.
     *
     * @param objectName the native identifier of the object
     * @return the feature, or null if not found
     */
    public MIRFeature getBusinessFeatureByNativeId(String objectName) {
        return this.businessFeatureByNativeId.get(objectName);
    }

    /**
     * This function is used by existing BO parsers to evaluate expressions based on qualified feature names.
     *
     * @param qualifiedName the qualified name of the object
     * @return the feature, or null if not found
     */
    public MIRFeature getFeatureByQualifiedName(String qualifiedName) {
        return this.objectsByQualifiedName.get(qualifiedName);
    }

    private void importBusinessLayerItem(BlItem item, Folder bFolder, MIRDesignPackage dProject, MIRDimension bDimension, String path, boolean hidden) {
        if (item instanceof Folder) {
            importBusinessLayerFolder((Folder) item, dProject, path, hidden);
        } else if (item instanceof BusinessObject) {
            // Objects nested under a business object go into the same dimension, with the parent
            // feature as container, so details attach to their dimension.
            MIRStructuralFeature feature = importBusinessLayerObject((BusinessObject) item, bDimension, null, path, hidden);

            // Search for any sub-attributes
            if (item instanceof BlContainer) {
                BlContainer container = (BlContainer) item;
                List<BlItem> children = container.getChildren();
                if (children != null) {
                    for (BlItem child : children) {
                        if (child instanceof BusinessObject) {
                            importBusinessLayerObject((BusinessObject) child, bDimension, feature, path, hidden);
                        }
                    }
                }
            }
        } else if (item instanceof NativeRelationalFilter) {
            // Create a Filter
            importBusinessLayerFilter((NativeRelationalFilter) item, bFolder, dProject, path, hidden);
        }
    }

    /**
     * Becomes a filter with one condition holding the where clause. The physical name uses only
     * the immediate folder name, for example "Orders\Last Year", while the qualified-name key uses
     * the full folder path. A non-mandatory filter gives an optional condition, and the condition
     * is queued in sqlFilters for parsing.
     */
    private void importBusinessLayerFilter(NativeRelationalFilter filter, Folder bFolder, MIRDesignPackage dProject, String path, boolean hidden) {
        String name = filter.getName();
        String description = filter.getDescription();
        String id = filter.getIdentifier();
        boolean isMandatory = filter.isMandatory();
        RelationalBinding binding = filter.getBinding();
        ItemState state = filter.getState();

        MIRFilter mirFilter = new MIRFilter();
        mirFilter.setName(name);
        mirFilter.setPhysicalName(bFolder.getName() + "\\" + name);
        mirFilter.setDescription(description);
        mirFilter.setNativeId(id);
        mirFilter.setHide(state.equals(ItemState.HIDDEN) || hidden);

        dProject.addNamespaceElementUniqueName(mirFilter);
        this.olapSchema.addImportedNamespaceElementUniqueName(mirFilter);
        importCustomProperties(filter, mirFilter);

        MIRCondition mirCondition = new MIRCondition();
        mirCondition.setName(name);
        mirCondition.setOptional(!isMandatory);
        mirFilter.addFeature(mirCondition);
        this.businessFeatureByNativeId.put(id, mirCondition);
        this.objectsByQualifiedName.put(path + name, mirCondition);
        String where = binding.getWhere();

        MIRFeatureMap fMap = MIRBridgeLib.getDestinationOfFeatureMap(mirCondition, true);
        fMap.setOperation(where);
        this.sqlFilters.add(mirCondition);

    }

    private void importDataFoundation(DataFoundation dFound) {
        String desc = dFound.getDescription();

        this.schemaPackage = new MIRDesignPackage();
        this.schemaPackage.setName("Schema");
        this.schemaPackage.setDescription(desc);
        this.schemaPackage.setUserDefined(false);
        this.schemaPackage.setNativeType("Data Foundation");
        this.model.addDesignPackageUniqueName(this.schemaPackage);
        importCustomProperties(dFound, this.schemaPackage);

        // Two passes are needed: the first creates a classifier for every table, so the second can
        // link each alias to its original even when the original comes later in the list.
        List<Table> tables = dFound.getTables();
        if (tables != null) {
            for (Table table : tables) {
                importDataFoundationTable(table);
            }

            for (Table table : tables) {
                if (table instanceof AliasTable) {
                    AliasTable aliasTable = (AliasTable) table;
                    Table originalTable = aliasTable.getAliasedTable();
                    MIRAliasClassifier aliasClassifier = (MIRAliasClassifier) this.tablesMap.get(aliasTable);
                    MIRClassifier classifier = this.tablesMap.get(originalTable);
                    if (aliasClassifier != null && classifier != null) {
                        // store classifier mapping
                        MIRBridgeLib.addSourceClassifier(MIRBridgeLib.getDestinationOfClassifierMap(aliasClassifier, true), classifier);
                        // store alias feature mapping
                        Iterator<MIRFeature> features = aliasClassifier.getFeatureIterator();
                        while (features.hasNext()) {
                            MIRAliasFeature aliasFeature = (MIRAliasFeature) features.next();
                            // search the feature in the original table
                            MIRFeature originalFeature = classifier.getFeature(aliasFeature.getName());
                            if (originalFeature != null) {
                                MIRFeatureMap fMap = MIRBridgeLib.getDestinationOfFeatureMap(aliasFeature, true);
                                MIRBridgeLib.addSourceFeature(fMap, originalFeature);
                            }
                        }
                    }
                }
            }
        }

        // Joins must be imported before contexts, because contexts find their joins through
        // joinMap.
        if (this.bo_joins) {
            List<Join> joins = dFound.getJoins();
            if (joins != null) {
                for (Join join : joins) {
                    importDataFoundationJoin(join);
                }
            }

            List<Context> dfContexts = dFound.getContexts();
            if (dfContexts != null && !dfContexts.isEmpty()) {
                MIRDesignPackage contextPackage = new MIRDesignPackage();
                contextPackage.setName("Contexts");
                contextPackage.setUserDefined(false);
                this.model.addDesignPackage(contextPackage);

                for (Context context : dfContexts) {
                    importDataFoundationContext(context, contextPackage);
                }
            }
        }

        List<Parameter> parameters = dFound.getParameters();
        if (parameters != null && !parameters.isEmpty()) {

            MIRDesignPackage parametersPackage = getParametersPackage();

            for (Parameter parameter : parameters) {
                importDataFoundationParameter(parameter, parametersPackage);
            }

        }

    }

    private static final String PARAMETERS_PACKAGE_NAME = "Parameters";

    /**
     * Looks the package up by name before creating it, so business layer and data foundation
     * parameters share one Parameters package.
     */
    private MIRDesignPackage getParametersPackage() {
        MIRDesignPackage pkg = this.model.getDesignPackage(PARAMETERS_PACKAGE_NAME);
        if (pkg == null) {
            pkg = new MIRDesignPackage();
            pkg.setName(PARAMETERS_PACKAGE_NAME);
            pkg.setUserDefined(false);
            this.model.addDesignPackage(pkg);
        }
        return pkg;
    }

    public MIRPromptAnswer getParameter(String parameter) {
        return this.parametersByName.get(parameter);
    }

    /**
     * Becomes a prompt with one answer, registered by name for getParameter. A list of values
     * taken from a business object is resolved through businessFeatureByNativeId, so the business
     * layer must already be imported; a static list leaves the source feature null.
     */
    private void importDataFoundationParameter(Parameter parameter, MIRDesignPackage dProj) {
        String name = parameter.getName();
        String description = parameter.getDescription();
        String id = parameter.getIdentifier();
        String question = parameter.getPromptText();
        boolean isMultiSelection = parameter.isMultipleValuesAllowed();
        Object lov = parameter.getAssociatedLov();
        MIRFeature dimension = null;
        if (lov instanceof StaticLovColumn) {
            // static lists of values are not linked to a feature
        } else if (lov instanceof BusinessObject) {
            String objId = ((BusinessObject) lov).getIdentifier();
            dimension = this.businessFeatureByNativeId.get(objId);
        }

        MIRPrompt prompt = new MIRPrompt();
        prompt.setName(name);
        prompt.setDescription(description);
        prompt.setNativeId(id);
        prompt.setQuestion(question);
        prompt.setMultipleSelection(isMultiSelection);
        importCustomProperties(parameter, prompt);
        dProj.addNamespaceElementUniqueName(prompt);

        MIRPromptAnswer answer = new MIRPromptAnswer();
        answer.setName(name);
        prompt.addFeature(answer);
        this.parametersByName.put(name, answer);

        MIRFeatureMap fMap = MIRBridgeLib.getDestinationOfFeatureMap(answer, true);
        MIRBridgeLib.addSourceFeature(fMap, dimension);

        Answer a = null;
        MIRBaseType bType = null;

        LovParameterDataType dType = parameter.getDataType();
        if (dType.equals(LovParameterDataType.DATE)) {
            bType = getBaseType("datetime");
        } else if (dType.equals(LovParameterDataType.NUMERIC)) {
            bType = getBaseType("number");
        } else if (dType.equals(LovParameterDataType.STRING)) {
            bType = getBaseType("text");
        } else
            bType = getBaseType("undefined");

        answer.addType(bType);

        // The default answer becomes the initial value. An interval gives "[low, high]", a
        // multiple answer gives values joined with "; ", and a single answer gives the value
        // alone. Example: a numeric interval from 1 to 10 gives "[1.0, 10.0]".
        a = parameter.getDefaultAnswer();

        // initial value
        if (a instanceof IntervalAnswer) {
            TypedValue lowValue = ((IntervalAnswer) a).getLowValue();
            TypedValue highValue = ((IntervalAnswer) a).getHighValue();
            String lowValueString = importDataFoundationPromptValue(lowValue);
            String highValueString = importDataFoundationPromptValue(highValue);
            StringBuffer buffer = new StringBuffer();
            buffer.append("[").append(lowValueString).append(", ").append(highValueString).append("]");
            answer.setInitialValue(buffer.toString());
        } else if (a instanceof MultipleValueAnswer) {
            answer.setInitialValue(importDataFoundationPromptValues(((MultipleValueAnswer) a).getValues()));
        } else if (a instanceof SingleValueAnswer) {
            answer.setInitialValue(importDataFoundationPromptValue(((SingleValueAnswer) a).getValue()));
        }
    }

    /**
     * Joins the formatted values with "; ". A null or empty list gives an empty string.
     */
    private <T extends TypedValue> String importDataFoundationPromptValues(List<T> values) {
        StringBuffer buffer = new StringBuffer();
        if (values != null && !values.isEmpty()) {
            for (int i = 0; i < values.size(); i++) {
                buffer.append(importDataFoundationPromptValue(values.get(i)));
                if (i < values.size() - 1) {
                    buffer.append("; ");
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Dates are formatted by DateUtil.formatLocaleDate. Numbers use Double's text form, so 5
     * becomes "5.0". A hierarchical value is flattened through importDataFoundationPromptValues.
     * Any other value type gives an empty string.
     */
    private String importDataFoundationPromptValue(TypedValue value) {
        String ret = "";
        if (value instanceof FlatValue) {
            if (value instanceof DateValue) {
                Date date = ((DateValue) value).getValue().getTime();
                ret = DateUtil.formatLocaleDate(date);
            } else if (value instanceof NumericValue) {
                double dval = ((NumericValue) value).getValue();
                ret = Double.valueOf(dval).toString();
            } else if (value instanceof StringValue) {
                ret = ((StringValue) value).getValue();
            }
        } else if (value instanceof HierarchicalValue) {
            ret = importDataFoundationPromptValues(((HierarchicalValue) value).getFlatValues());
        }
        return ret;
    }

    /**
     * Becomes a join group holding the imported SQL joins that share the context's join
     * expressions, each added once. Joins that were never imported, for example because a side
     * table is missing, are silently left out.
     */
    private void importDataFoundationContext(Context context, MIRDesignPackage dProj) {
        String dfCtxtName = context.getName();
        String dfCtxtDescription = context.getDescription();
        String dfCtxtId = context.getIdentifier();

        List<Join> includedJoins = context.getIncludedJoins();
        if (includedJoins != null) {
            MIRJoinGroup joinGroup = new MIRJoinGroup();
            joinGroup.setName(dfCtxtName);
            joinGroup.setDescription(dfCtxtDescription);
            joinGroup.setNativeId(dfCtxtId);
            dProj.addNamespaceElementUniqueName(joinGroup);

            for (Join join : includedJoins) {
                MIRJoin mirJoin = null;
                if (join instanceof SQLJoin) {
                    String expression = ((SQLJoin) join).getExpression();
                    mirJoin = this.joinMap.get(expression);
                }
                if (mirJoin != null && !joinGroup.containsJoin(mirJoin)) {
                    joinGroup.addJoin(mirJoin);
                }
            }
        }
    }

    private void importDataFoundationJoin(Join join) {
        if (join instanceof SQLJoin) {
            SQLJoin sqlJoin = (SQLJoin) join;
            Cardinality cardinality = sqlJoin.getCardinality();
            String sqlExpression = sqlJoin.getExpression();
            Table left = sqlJoin.getLeftTable();
            Table right = sqlJoin.getRightTable();
            OuterType outerType = sqlJoin.getOuterType();
            boolean isShortcut = sqlJoin.isShortcut();

            // A join whose tables were not imported, such as an alias without an original, is
            // skipped entirely and is absent from joinMap.
            MIRClassifier classL = this.tablesMap.get(left);
            MIRClassifier classR = this.tablesMap.get(right);

            if (classL == null || classR == null)
                return;

            MIRJoin mirJoin = new MIRJoin();
            mirJoin.setNativeId("");
            this.schemaPackage.addNamespaceElementUniqueName(mirJoin);

            MIRJoinRole leftRole = new MIRJoinRole();
            MIRJoinRole rightRole = new MIRJoinRole();
            mirJoin.addJoinRole(leftRole);
            mirJoin.addJoinRole(rightRole);

            leftRole.setLeft(true);
            rightRole.setLeft(false);

            leftRole.addClassifier(classL);
            rightRole.addClassifier(classR);

            MIRCondition joinPredicate = new MIRCondition();
            joinPredicate.setName("Condition");
            mirJoin.addFeature(joinPredicate);

            MIRClassifierMap cMap = MIRBridgeLib.getDestinationOfClassifierMap(mirJoin, true);
            MIRFeatureMap fMap = MIRBridgeLib.getDestinationOfFeatureMap(joinPredicate, true);

            MIRBridgeLib.addSourceClassifier(cMap, classL);
            MIRBridgeLib.addSourceClassifier(cMap, classR);
            fMap.setOperation(sqlExpression);

            MIRPropertyType shortcutType = MIRUdpLib.fetchPropertyType(this.model, (short) 92, "IsShortcut", (byte) 0, "BI", "", "SQL_BOOLEAN", true);
            if (isShortcut) {
                MIRUdpLib.setPropertyValue(shortcutType, "Yes", mirJoin);
            } else {
                MIRUdpLib.setPropertyValue(shortcutType, "No", mirJoin);
            }

            // Example: OUTER_LEFT with C1_N gives join type 2, lhsKeyMin 1, rhsKeyMin 0, rhsKeyMax
            // 1 and lhsKeyMax N, so the right role gets (1, N) and the left role gets (0, 1).
            int lhsKeyMin = 1;
            int rhsKeyMax = MIRBridgeLib.CARD_N;
            int rhsKeyMin = 1;
            int lhsKeyMax = rhsKeyMax;
            // join type: 0 inner, 1 full outer, 2 left outer, 3 right outer
            int joinType = 0;

            if (outerType.equals(OuterType.OUTER_FULL)) {
                joinType = 1;
                lhsKeyMin = 0;
                rhsKeyMin = 0;
            } else if (outerType.equals(OuterType.OUTER_LEFT)) {
                joinType = 2;
                rhsKeyMin = 0;
                lhsKeyMin = 1;
            } else if (outerType.equals(OuterType.OUTER_RIGHT)) {
                joinType = 3;
                rhsKeyMin = 1;
                lhsKeyMin = 0;
            } else if (outerType.equals(OuterType.OUTER_NONE)) {
                joinType = 0;
                lhsKeyMin = 1;
                rhsKeyMin = 1;
            }
            mirJoin.setType((byte) joinType);

            if (cardinality.equals(Cardinality.C1_1)) {
                lhsKeyMax = 1;
                rhsKeyMax = 1;
            } else if (cardinality.equals(Cardinality.C1_N)) {
                rhsKeyMax = 1;
                lhsKeyMax = MIRBridgeLib.CARD_N;
            } else if (cardinality.equals(Cardinality.CN_1)) {
                rhsKeyMax = MIRBridgeLib.CARD_N;
                lhsKeyMax = 1;
            } else if (cardinality.equals(Cardinality.CN_N)) {
                rhsKeyMax = MIRBridgeLib.CARD_N;
                lhsKeyMax = MIRBridgeLib.CARD_N;
            } else if (cardinality.equals(Cardinality.CUNKNOWN)) {
                rhsKeyMax = MIRBridgeLib.CARD_N;
                lhsKeyMax = MIRBridgeLib.CARD_N;
            }

            // the right role gets the left hand side keys and the left role the right hand side keys
            rightRole.setMultiplicity(MIRBridgeLib.buildMultiplicity(lhsKeyMin, lhsKeyMax));
            leftRole.setMultiplicity(MIRBridgeLib.buildMultiplicity(rhsKeyMin, rhsKeyMax));

            // Registered under its SQL text, which both the contexts and the join parse pass rely
            // on.
            this.joinMap.put(sqlExpression, mirJoin);
        }
    }

    /**
     * Alias tables never count as having calculated columns, so they are never split into a table
     * and a view.
     */
    private boolean containsCalculatedColumns(Table table) {
        if (table instanceof AliasTable) {
            return false;
        }
        List<Column> columns = table.getColumns();
        if (columns != null) {
            for (Column col : columns) {
                if (col instanceof CalculatedColumn) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first classifier whose physical name equals tableName exactly, with case
     * respected, or null. Other namespace elements are ignored.
     */
    private MIRClassifier findClassifierByName(Iterator<? extends MIRNamespaceElement> iterator, String tableName) {
        while (iterator.hasNext()) {
            MIRNamespaceElement object = iterator.next();
            if (object instanceof MIRClassifier) {
                String table = MIRBridgeLib.getPhysicalName(object);
                if (tableName.equals(table)) {
                    return (MIRClassifier) object;
                }
            }
        }
        return null;
    }

    /**
     * Searches in three steps. First it checks the current join's tables, ignoring case, matching
     * the schema only when one is given. Next it checks derived and alias tables, but only when
     * both catalog and schema are empty. Last it checks the connection schema. getSchema and
     * getConnection create what is missing, so the last step can add an empty connection or schema
     * and still return null.
     */
    public MIRClassifier findTable(MIRJoin join, String catalog, String schema, String table) {
        MIRClassifier mirClassifier = null;
        // Try to find the table in the join predicate.
        if (join != null) {
            Iterator<MIRJoinRole> roles = join.getJoinRoles().iterator();
            while (roles.hasNext()) {
                MIRJoinRole role = roles.next();
                MIRClassifier bTable = role.getClassifier();
                String tableName = MIRBridgeLib.getPhysicalName(bTable);
                String schemaName = "";
                if (bTable.getDataPackage() != null) {
                    schemaName = MIRBridgeLib.getPhysicalName(bTable.getDataPackage());
                }
                if (schema.isEmpty()) {
                    if (table.equalsIgnoreCase(tableName)) {
                        mirClassifier = bTable;
                        break;
                    }
                } else {
                    if (table.equalsIgnoreCase(tableName) && schema.equalsIgnoreCase(schemaName)) {
                        mirClassifier = bTable;
                        break;
                    }
                }
            }
        }
        // Search the derived table
        if (mirClassifier == null) {
            if (catalog.isEmpty() && schema.isEmpty()) {
                // It is a derived table
                mirClassifier = findClassifierByName(this.derivedTables.iterator(), table);
                if (mirClassifier == null) {
                    // It is an alias table
                    mirClassifier = findClassifierByName(this.aliasTables.iterator(), table);
                }
            }
        }
        // search the table in its schema
        if (mirClassifier == null) {
            MIRConnectionPackage connectionPackage = getSchema(schema, getConnection(catalog));
            Iterator<MIRNamespaceElement> iterator = connectionPackage.getAllNamespaceElementIterator();
            mirClassifier = findClassifierByName(iterator, table);
        }
        return mirClassifier;
    }

    /**
     * Tables the parser created in the Discovered Tables package count as undefined. Every other
     * table counts as defined.
     */
    public boolean isTableDefined(MIRClass table) {
        if (this.theSchemaInferredPackage != null && this.theSchemaInferredPackage == table.getNamespace()) {
            return false;
        }
        return true;
    }

    /**
     * Used by the expression parser for tables not found otherwise. These go into the Discovered
     * Tables package, not the Schema package.
     */
    public MIRClass createTable(String catalogName, String schemaName, String tableName) {
        return createTable(getSchema(schemaName, getConnection(catalogName)), tableName, false);
    }

    /**
     * Reuses a class with the same physical name in the connection package. A non-class classifier
     * with that name does not count, and a new class is made. A new class goes into the Schema
     * package when onSchema is true, otherwise into Discovered Tables, and is always imported into
     * the connection package.
     */
    private MIRClass createTable(MIRConnectionPackage schema, String name, boolean onSchema) {
        MIRClassifier mirClassifier = findClassifierByName(schema.getAllNamespaceElementIterator(), name);
        MIRClass result = null;
        // element type 13: class
        if (mirClassifier != null && mirClassifier.getElementType() == 13) {
            result = (MIRClass) mirClassifier;
        }

        if (result == null) {
            // create the table in the schema package, or else in the "Discovered Tables" design folder.
            result = new MIRClass();
            result.setName(name);
            result.setNativeType(NATIVE_TYPE_TABLE);
            result.setCppClassType((byte) 0);
            result.setCppPersistent(true);
            result.setDesignLevel((byte) 0);
            result.setLineageOption(4096);
            if (onSchema) {
                this.schemaPackage.addNamespaceElementUniqueName(result);
            } else {
                if (this.theSchemaInferredPackage == null) {
                    this.theSchemaInferredPackage = new MIRDesignPackage();
                    this.theSchemaInferredPackage.setName("Discovered Tables");
                    this.theSchemaInferredPackage.setNativeType("Discovered Tables");
                    this.theSchemaInferredPackage.setUserDefined(false);
                    this.schemaPackage.addNamespaceElement(theSchemaInferredPackage);
                }
                this.theSchemaInferredPackage.addNamespaceElementUniqueName(result);
            }
            schema.addImportedNamespaceElementUniqueName(result);
        }

        return result;
    }

    /**
     * Registered in aliasTables so that findTable can resolve the alias by name, and added to the
     * Schema package.
     */
    private MIRAliasClassifier createAliasTable(String name) {
        MIRAliasClassifier aliasClassifier = new MIRAliasClassifier();
        aliasClassifier.setName(name);
        aliasClassifier.setNativeType(NATIVE_TYPE_ALIAS_TABLE);
        this.aliasTables.add(aliasClassifier);
        this.schemaPackage.addNamespaceElementUniqueName(aliasClassifier);
        return aliasClassifier;
    }

    /**
     * Registered in derivedTables so findTable can resolve it by name, and added to the Schema
     * package.
     */
    private MIRDimension createViewTable(String name) {
        MIRDimension viewClassifier = new MIRDimension();
        viewClassifier.setName(name);
        viewClassifier.setType((byte) 3);
        viewClassifier.setNativeType(NATIVE_TYPE_DERIVED_TABLE);
        this.derivedTables.add(viewClassifier);
        this.schemaPackage.addNamespaceElementUniqueName(viewClassifier);
        return viewClassifier;
    }

    private void importDataFoundationTable(Table table) {
        String name = table.getName();
        String description = table.getDescription();
        String identifier = table.getIdentifier();
        boolean hasCalculatedColumns = containsCalculatedColumns(table);
        List<Column> columns = table.getColumns();
        String owner = "";
        String qualifier = "";

        MIRClassifier mirClassifier = null;
        MIRClass bClass = null;
        // The qualifier selects the connection and the owner selects the schema. Without
        // calculated columns the table itself is the classifier. With them, the database table
        // goes to Discovered Tables and a view mapped from it holds the columns, so calculated
        // columns can carry their own expressions.
        if (table instanceof DatabaseTable) {
            DatabaseTable dbTable = (DatabaseTable) table;
            owner = dbTable.getOwner();
            qualifier = dbTable.getQualifier();
            if (owner == null) {
                owner = "";
            }
            if (qualifier == null) {
                qualifier = "";
            }
            MIRStoreConnection bConnection = getConnection(qualifier);
            if (bConnection != null) {
                MIRConnectionPackage bSchema = getSchema(owner, bConnection);
                if (!hasCalculatedColumns) {
                    // we can reference directly the table
                    mirClassifier = bClass = createTable(bSchema, name, true);
                } else {
                    // create a database table and a view
                    bClass = createTable(bSchema, name, false);
                    mirClassifier = createViewTable(name);
                    MIRClassifierMap cMap = MIRBridgeLib.getDestinationOfClassifierMap(mirClassifier, true);
                    MIRBridgeLib.addSourceClassifier(cMap, bClass);
                }
            }
        } else if (table instanceof AliasTable) {
            Table originalTable = ((AliasTable) table).getAliasedTable();
            // An alias whose original table is missing is warned about and skipped, so it has no
            // entry in tablesMap.
            if (originalTable == null) {
                MBI_BOIDT.WRN_INVALID_ALIAS_TABLE.log(name);
            } else {
                // create an alias table
                mirClassifier = createAliasTable(name);
            }
        } else if (table instanceof DerivedTable) {
            String sqlStatement = ((DerivedTable) table).getExpression();
            // create a view table
            mirClassifier = createViewTable(name);
            MIRClassifierMap cMap = MIRBridgeLib.getDestinationOfClassifierMap(mirClassifier, true);
            cMap.setOperation(sqlStatement);
        }

        if (mirClassifier == null) {
            return;
        }

        mirClassifier.setDescription(description);
        mirClassifier.setNativeId(identifier);
        this.tablesMap.put(table, mirClassifier);

        boolean aliased = false;
        if (columns != null) {
            // An alias without its own columns borrows the original's columns. aliased blanks
            // their native IDs so the alias features differ from the original ones.
            if (columns.isEmpty() && table instanceof AliasTable) {
                columns = ((AliasTable) table).getAliasedTable().getColumns();
                aliased = true;
            }
            short columnPosition = 1;
            for (Column column : columns) {
                importDataFoundationColumn(column, mirClassifier, columnPosition++, aliased);
            }

        }

        // create the primary key
        if (table instanceof DatabaseTable && bClass != null) {
            PrimaryKey key = ((DatabaseTable) table).getPrimaryKey();
            if (key != null) {
                List<Column> keyColumns = key.getColumns();
                if (!keyColumns.isEmpty()) {
                    MIRCandidateKey primaryCandidateKey = bClass.getPrimaryCandidateKey();
                    if (primaryCandidateKey == null) {
                        primaryCandidateKey = new MIRCandidateKey();
                        primaryCandidateKey.setUniqueKey(true);
                        bClass.addKey(primaryCandidateKey);
                        bClass.addPrimaryCandidateKey(primaryCandidateKey);
                    }
                    for (Column column : keyColumns) {
                        MIRAttribute attribute = this.columnsMap.get(column);
                        if (attribute != null && !primaryCandidateKey.containsAttribute(attribute)) {
                            primaryCandidateKey.addAttribute(attribute);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the connection package named schemaName, creating and attaching it when absent.
     */
    public static MIRConnectionPackage getSchema(String schemaName, MIRStoreConnection connection) {
        MIRConnectionPackage mirSchema = connection.getConnectionPackage(schemaName);
        if (mirSchema == null) {
            mirSchema = new MIRConnectionPackage();
            mirSchema.setName(schemaName);
            connection.addConnectionPackage(mirSchema);
        }
        return mirSchema;
    }

    private MIRStoreConnection getConnection(String catalogName) {
        // remove prefix if necessary, @catalog(ds_name) gives _DFCATALOG_ds_name
        if (catalogName != null && catalogName.startsWith(DATA_FEDERATOR_CATALOG)) {
            catalogName = catalogName.substring(DATA_FEDERATOR_CATALOG.length());
        }
        MIRStoreConnection mirConnection = null;
        // With a single source, the model's first connection is used whatever the catalog name. If
        // none exists yet, the placeholder created below becomes that first connection for later
        // calls. With several sources, the lookup is by name, and an unknown name yields a
        // placeholder named after it.
        if (this.multiSourceConnections.isEmpty()) {
            // single source connection
            Iterator<MIRStoreConnection> iterator = this.model.getStoreConnectionIterator();
            if (iterator.hasNext()) {
                mirConnection = iterator.next();
            }
        } else {
            // multi source connection
            mirConnection = this.multiSourceConnections.get(catalogName);
        }
        if (mirConnection == null) {
            // no connection found: create a placeholder connection
            mirConnection = new MIRStoreConnection();
            mirConnection.setName(catalogName);
            mirConnection.setPhysicalName(catalogName);
            this.model.addStoreConnectionUniqueName(mirConnection);
        }
        return mirConnection;
    }

    /**
     * Returns the first feature whose physical name equals columnName exactly, with case
     * respected, or null.
     */
    public MIRFeature findColumn(MIRClassifier table, String columnName) {
        Iterator<MIRFeature> features = table.getFeatures().iterator();
        while (features.hasNext()) {
            MIRFeature feature = features.next();
            if (columnName.equals(MIRBridgeLib.getPhysicalName(feature))) {
                return feature;
            }
        }
        return null;
    }

    /**
     * Used by the expression parser. New columns get the undefined base type.
     */
    public MIRAttribute createColumn(MIRClass table, String columnName) {
        return createColumn(table, columnName, getBaseType("undefined"));
    }

    /**
     * Get-or-create by physical name. An existing column keeps its type and optionality, which is
     * why importDataFoundationColumn sets optionality after the call.
     */
    private MIRAttribute createColumn(MIRClass table, String columnName, MIRType type) {
        MIRAttribute column = (MIRAttribute) findColumn(table, columnName);
        if (column == null) {
            column = new MIRAttribute();
            column.setName(columnName);
            column.setOptional(true);
            column.setLineageOption(4096);
            table.addFeatureUniqueName(column);
            column.addType(type);
        }
        return column;
    }

    /**
     * Import a data foundation column.
     *
     * @param column   the data foundation column
     * @param table    the classifier the column belongs to
     * @param position the position of the column in the table
     * @param aliased  true when the column is taken from the aliased table
     */
    private void importDataFoundationColumn(Column column, MIRClassifier table, short position, boolean aliased) {
        String name = column.getName();
        String description = column.getDescription();
        String id = column.getIdentifier();
        if (aliased) {
            // the feature must differs from the original feature
            id = "";
        }
        boolean isOptional = column.isNullable();
        // The column becomes an attribute of a table, a feature of an alias, or an attribute of a
        // view, depending on the classifier kind. Description, native ID and position are set at
        // the end for all three.
        MIRType dt = importDataFoundationDatatype(column.getDataType());
        MIRFeature feature = null;
        // define the column
        if (table instanceof MIRClass) {
            // create the column
            feature = createColumn((MIRClass) table, name, dt);
            ((MIRAttribute) feature).setOptional(isOptional);
            this.columnsMap.put(column, (MIRAttribute) feature);
        } else if (table instanceof MIRAliasClassifier) {
            // create a MIRAliasFeature
            MIRAliasFeature aliasFeature = new MIRAliasFeature();
            aliasFeature.setName(name);
            aliasFeature.addType(dt);
            table.addFeatureUniqueName(aliasFeature);
            feature = aliasFeature;
        } else if (table instanceof MIRDimension) {
            // create a MIRDimensionAttribute
            MIRDimensionAttribute dimensionAttribute = new MIRDimensionAttribute();
            dimensionAttribute.setName(name);
            dimensionAttribute.setOptional(isOptional);
            dimensionAttribute.addType(dt);
            table.addFeatureUniqueName(dimensionAttribute);
            feature = dimensionAttribute;
            // define the column
            MIRClassifierMap cMap = MIRBridgeLib.getDestinationOfClassifierMap(table, true);
            MIRFeatureMap fMap = MIRBridgeLib.getDestinationOfFeatureMap(dimensionAttribute, true);
            MIRClassifier sourceTable = null;
            // Only a view built over a database table has a source classifier; derived tables have
            // none. For derived tables, database columns get only the view attribute and no
            // columnsMap entry.
            if (cMap.getSourceClassifierCount() >= 1) {
                // only the first source table is used
                sourceTable = cMap.getSourceClassifierIterator().next();
            }
            if (column instanceof DatabaseColumn) {
                if (sourceTable != null && sourceTable instanceof MIRClass) {
                    // create a Database Column
                    MIRAttribute realColumn = createColumn((MIRClass) sourceTable, name, dt);
                    realColumn.setOptional(isOptional);
                    realColumn.setPosition(position);
                    MIRBridgeLib.addSourceFeature(fMap, realColumn);
                    this.columnsMap.put(column, realColumn);
                }
            } else if (column instanceof CalculatedColumn) {
                // The calculated expression is stored on the view attribute and queued in
                // calculatedColumns for the parse pass.
                fMap.setOperation(((CalculatedColumn) column).getExpression());
                this.calculatedColumns.add(dimensionAttribute);
            }
        }

        if (feature == null) {
            return;
        }

        feature.setDescription(description);
        feature.setNativeId(id);
        feature.setPosition(position);
    }

    /**
     * Converts the native type name with length and scale 0, derives the result from the matching
     * base type, and moves the native logical type into the native data type. Each call adds a new
     * derived type to the model.
     */
    private MIRType importDataFoundationDatatype(SQLDataType dfDatatype) {
        String dbDataType = dfDatatype.getName();
        MIRDerivedType type = this.columnDataTypeConverter.getImportType(dbDataType, 0, 0, "");
        MIRBaseType dataType = getBaseType(MIRBaseTypeList.getLogicalName(type.getDataType()));
        type.setUserDefined(false);

        this.model.addType(type);
        type.addDerivedFromConcreteType(dataType);
        type.setNativeDataType(type.getNativeLogicalDataType());
        type.setNativeLogicalDataType("");

        return type;
    }

    /**
     * Works like importDataFoundationDatatype, but uses the business layer object converter.
     */
    private MIRType importBusinessLayerDatatype(DataType dfDatatype) {
        String dbDataType = dfDatatype.getName();
        MIRDerivedType type = this.objectDataTypeConverter.getImportType(dbDataType, 0, 0, "");
        MIRBaseType dataType = getBaseType(MIRBaseTypeList.getLogicalName(type.getDataType()));
        type.setUserDefined(false);

        this.model.addType(type);
        type.addDerivedFromConcreteType(dataType);
        type.setNativeDataType(type.getNativeLogicalDataType());
        type.setNativeLogicalDataType("");

        return type;
    }

    /**
     * Called by the expression parser when a referenced object cannot be resolved. Each ID is
     * warned about once.
     */
    public void complainObjectNotFound(String objectId) {
        if (!this.unknownObjects.contains(objectId)) {
            this.unknownObjects.add(objectId);
            MBI_BOIDT.WRN_OBJECT_NOT_FOUND.log(objectId);
        }
    }

    /**
     * Creates a base type the first time a logical name is requested and adds it to the model.
     * Later calls return the cached instance.
     */
    private MIRBaseType getBaseType(String logicalName) {
        MIRBaseType bType = this.baseTypes.get(logicalName);
        if (bType == null) {
            bType = new MIRBaseType();
            bType.setName(logicalName);
            bType.setDataType(MIRBaseTypeList.getDataTypeName(logicalName));
            bType.setPhysicalName(MIRBaseTypeList.getDataTypeName(logicalName));
            this.model.addType(bType);

            this.baseTypes.put(logicalName, bType);
        }
        return bType;
    }

    private void decodeOptions(BridgeOptions options) throws MIRException {
        this.bo_unxId = options.getValue(MBI_BOIDT.BP_UNX_ID);
        this.bo_unxFilePath = options.getValue(MBI_BOIDT.BP_FILE);

        // When a universe ID is given, the server and user name are read with the second argument
        // true. The authentication mode and password use false in both cases.
        if (this.bo_unxId.isEmpty()) {
            this.bo_loginServer = options.getValue(MBI_BOIDT.BP_REPOSITORY_NAME, false);
            this.bo_loginAuthentication = options.getValue(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE, false);
            this.bo_loginUser = options.getValue(MBI_BOIDT.BP_REPOSITORY_USER_NAME, false);
            this.bo_loginPassword = options.getValue(MBI_BOIDT.BP_REPOSITORY_USER_PASSWORD, false);
        } else {
            this.bo_loginServer = options.getValue(MBI_BOIDT.BP_REPOSITORY_NAME, true);
            this.bo_loginAuthentication = options.getValue(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE, false);
            this.bo_loginUser = options.getValue(MBI_BOIDT.BP_REPOSITORY_USER_NAME, true);
            this.bo_loginPassword = options.getValue(MBI_BOIDT.BP_REPOSITORY_USER_PASSWORD, false);
        }

        this.bo_joins = options.getBooleanValue(MBI_BOIDT.BP_IMPORT_JOINS);
        this.bo_hierarchies = options.getBooleanValue(MBI_BOIDT.BP_IMPORT_HIERARCHIES);
    }

    private void setupEnvironment() throws MIRException {
        // The temporary directory must already exist, because universes are retrieved into it.
        this.tempDir = MIRSetup.getDefault().getTempDirectory();
        if (!this.tempDir.exists()) {
            throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(tempDir.getPath()));
        }

        // BO client version
        String version = "";
        // The client version is read from the manifest of the library holding IEnterpriseSession,
        // and is empty when it is not found. A 64-bit JVM with a client older than V1430 only
        // triggers a warning.
        Manifest mf = BoIDTConfiguration.getManifest(IEnterpriseSession.class, MIRLogger.getLogger());
        if (mf != null) {
            Attributes atts = mf.getMainAttributes();
            if (atts != null) {
                version = atts.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
                if (version == null) {
                    version = "";
                }
            }
        }
        this.clientVersion = new Version(version);

        // Detect whether the JVM is 64-bit
        boolean m64bit = false;
        String arch = ManagementFactory.getOperatingSystemMXBean().getArch();
        if (arch != null) {
            m64bit = (arch.indexOf("64") >= 0);
        }
        if (m64bit && this.clientVersion.compareTo(Version.V1430) < 0) {
            MBI_BOIDT.WRN_64BIT_JVM_DETECTED.log();
        }

        // Check businessobjects.connectivity.directory system property
        String connectionServerDir = System.getProperty("businessobjects.connectivity.directory");
        if (connectionServerDir == null || connectionServerDir.length() == 0) {
            MBI_BOIDT.WRN_WRONG_CONNECTIONSERVER_CONFIGURATION.log();
        } else if (!new File(connectionServerDir).exists()) {
            throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(connectionServerDir));
        }

        this.metadataOrigin = generateMetadataOrigin();
    }

    /**
     * The origin's format, source and profile are all set on the same shared object. A directory
     * model takes the server as its source and a store model takes the universe ID, which is empty
     * for a file import.
     */
    private void setMetadataOrigin(MIRModel mirModel) {
        this.metadataOrigin.setFormatName("UNX");
        this.metadataOrigin.setFormatVersion("14.0");
        if (mirModel instanceof MIRDirectoryStructureModel) {
            this.metadataOrigin.setSource(this.bo_loginServer);
            this.metadataOrigin.setProfileId(ProfileIds.SAP_BUSINESSOBJECTS__REPOSITORY);
        } else if (mirModel instanceof MIRStoreModel) {
            this.metadataOrigin.setSource(this.bo_unxId);
            this.metadataOrigin.setProfileId(ProfileIds.SAP_BUSINESSOBJECTS__UNIVERSE);
        }
        mirModel.addMetadataOrigin(this.metadataOrigin);
    }

    @Override
    public MIRStoreModel run(BridgeOptions options) throws MIRException {
        decodeOptions(options);
        setupEnvironment();

        if (login(options)) {
            try {
                // Import from CMS
                if (!this.bo_unxId.isEmpty()) {
                    IInfoObject universe = queryUniverseByID(this.bo_unxId);
                    if (universe == null) {
                        throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(this.bo_unxId));
                    }

                    IDSLUniverse dslUniverse = (IDSLUniverse) universe;
                    MBI_BOIDT.FOUND_UNIVERSE.log(dslUniverse.getTitle(), this.bo_unxId);
                    importUniverseFromCMS(dslUniverse);
                } else if (!this.bo_unxFilePath.isEmpty()) // Import from file system
                {
                    importUniverseFromFile(new File(this.bo_unxFilePath));
                }
            } finally {
                cleanup();
            }
        }

        // Cleanup
        cleanup();

        if (this.model == null) {
            throw new MIRException(MBCM.ERR_IMPORT_ERROR.getMessage());
        } else {
            // remove empty packages
            MIRBridgeLib.deleteEmptyDataPackages(this.model);
            return this.model;
        }
    }

    @Override
    public boolean test(BridgeOptions options) throws MIRException {
        decodeOptions(options);
        setupEnvironment();

        // Login
        if (!login(options)) {
            cleanup();
            return false;
        }

        try {
            if (this.bo_unxId == null || this.bo_unxId.isEmpty() || this.bo_unxId.equals("0")) {
                if (this.bo_unxFilePath == null || this.bo_unxFilePath.isEmpty()) {
                    // nothing to check, it is valid
                } else {
                    if (!(new File(this.bo_unxFilePath)).exists()) {
                        throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(this.bo_unxFilePath));
                    }
                }
            } else {
                // Get the Root Universe Folder
                IInfoObject boUniverseRootFolder = this.infoStoreUtil.queryRootUniverseFolder();
                if (boUniverseRootFolder == null) {
                    throw new MIRException(MBI_BOIDT.COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER.getMessage());
                }

                IInfoObject universe = queryUniverseByID(this.bo_unxId);
                if (universe == null) {
                    throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(this.bo_unxId));
                }

                IDSLUniverse dslUniverse = (IDSLUniverse) universe;

                MBI_BOIDT.FOUND_UNIVERSE.log(dslUniverse.getTitle(), this.bo_unxId);
            }
        } finally {
            // Close logged in session
            cleanup();
        }

        // Cleanup
        cleanup();

        return true;
    }

    @Override
    public MIRDirectoryStructureModel browse(String location, BridgeOptions options) throws MIRException {
        decodeOptions(options);
        setupEnvironment();

        // Login
        if (login(options)) {
            try {
                // Get the Root Universe Folder
                IInfoObject boUniverseRootFolder = this.infoStoreUtil.queryRootUniverseFolder();
                if (boUniverseRootFolder == null) {
                    throw new MIRException(MBI_BOIDT.COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER.getMessage());
                }

                Integer boUniverseRootFolderId = boUniverseRootFolder.getID();
                this.directoryStructure = new MIRDirectoryStructureModel();
                this.directoryStructure.setName(this.enterpriseSession.getClusterName().substring(1));
                this.directoryStructure.setImportDate(MIRDate.getCurrentDate());
                this.directoryStructure.setType((byte) 1);

                setMetadataOrigin(this.directoryStructure);

                this.rootUniverseFolder = new MIRFolder();
                this.rootUniverseFolder.setName("Universes");
                this.rootUniverseFolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER);
                this.directoryStructure.addFolderContent(rootUniverseFolder);

                this.folders.put(boUniverseRootFolderId, this.rootUniverseFolder);

                HashSet<Integer> roots = new HashSet<Integer>();
                roots.add(boUniverseRootFolderId);
                browseUniverseFolders(roots);

                List<IInfoObject> iUniverseList = this.infoStoreUtil.queryAllDslUniverses();
                for (IInfoObject universe : iUniverseList) {
                    browseUniverse(universe);
                }
                MIRBridgeLib.stripUnusedFolders(this.directoryStructure);
            } finally {
                cleanup();
            }
        }

        // Cleanup
        cleanup();

        return this.directoryStructure;

    }

    @Override
    public MixChecksum compute(MIRModel model) throws MIRException {
        DetailedChecksum checksum = new DetailedChecksum();
        checksum.compute(model);
        return checksum;
    }

}

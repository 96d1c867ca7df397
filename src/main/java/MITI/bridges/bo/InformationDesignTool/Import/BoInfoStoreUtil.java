/*
 * Looks up folders and universes in the CMS through one IInfoStore. Each public finder supplies
 * only a WHERE predicate with ? placeholders and its values, and query appends that predicate to a
 * fixed seven-column SELECT over CI_APPOBJECTS. The single-object finders keep just the first row,
 * so for them a failed query and a query with no match both come back as null.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.util.log.MIRLogger;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.util.List;

/**
 * The CMS queries of the bridge. Values are passed as query parameters; a failed query is logged and gives null
 * or an empty list.
 */
public class BoInfoStoreUtil {

    /**
     * Ends in "WHERE " so the predicate from query follows directly; each predicate passed in must
     * start with a column test.
     */
    private static final String SELECT = "SELECT SI_ID, SI_NAME, SI_PARENTID, SI_CUID, SI_DESCRIPTION, "
            + "SI_CREATION_TIME, SI_UPDATE_TS FROM CI_APPOBJECTS WHERE ";
    private static final String FOLDER = "Folder";
    private static final String UNIVERSE = "DSL.Universe";

    private final IInfoStore infoStore;
    private final MIRLogger logger;

    public BoInfoStoreUtil(IInfoStore infoStore, MIRLogger logger) {
        this.infoStore = infoStore;
        this.logger = logger;
    }

    public IInfoObject queryRootUniverseFolder() {
        // A top-level folder named Universes has parent id 0; if more than one row matches, the
        // first one returned is used.
        return first(query("SI_KIND = ? AND SI_NAME = ? AND SI_PARENTID = ?", FOLDER, "Universes", 0));
    }

    public IInfoObject queryUniverseByID(int id) {
        return first(query("SI_KIND = ? AND SI_ID = ?", UNIVERSE, id));
    }

    public List<IInfoObject> queryAllApplicationFolders() {
        return query("SI_KIND = ?", FOLDER);
    }

    public List<IInfoObject> queryAllDslUniverses() {
        return query("SI_KIND = ?", UNIVERSE);
    }

    public Object getProperty(IInfoObject object, String name) {
        return object.getProperty(name);
    }

    private List<IInfoObject> query(String where, Object... values) {
        try {
            return this.infoStore.query(SELECT + where, values);
        } catch (SDKException e) {
            this.logger.log("ERROR", "CMS query failed: " + e.getMessage(), e);
            return List.of();
        }
    }

    private static IInfoObject first(List<IInfoObject> objects) {
        return objects.isEmpty() ? null : objects.get(0);
    }
}

// Stand-in for the semantic layer SDK's CMS resource service: gets universes and connections from the stand-in
// server's repository, through the session set on the context's CmsSessionService.
package com.sap.sl.sdk.authoring.cms;

import com.crystaldecisions.sdk.framework.CmsServer;
import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.SlException;
import com.sap.sl.sdk.framework.cms.CmsSessionService;

import java.io.File;

public class CmsResourceService {

    private final SlContext context;

    public CmsResourceService(SlContext context) {
        this.context = context;
    }

    /** Retrieves the universe at cmsPath (e.g. /Universes/Finance/Sales) and returns its .blx path. */
    public String retrieveUniverse(String cmsPath, String destFolder, boolean option) {
        return local().retrieve(file(cmsPath + ".unx"), destFolder);
    }

    public DatabaseConnection loadConnection(String path) {
        SlResource resource = local().load(file(path));
        if (!(resource instanceof DatabaseConnection)) {
            throw new SlException("Not a connection: " + path);
        }
        return (DatabaseConnection) resource;
    }

    public void close(SlResource resource) {
        local().close(resource);
    }

    private LocalResourceService local() {
        return this.context.getService(LocalResourceService.class);
    }

    private String file(String cmsPath) {
        if (!(this.context.getService(CmsSessionService.class).getSession() instanceof CmsServer server)) {
            throw new SlException("No CMS session");
        }
        return new File(server.getRepository(), cmsPath).getPath();
    }
}

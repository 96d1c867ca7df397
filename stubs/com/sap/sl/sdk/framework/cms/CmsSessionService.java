// Stand-in for the semantic layer SDK's CMS session service: holds the session the CMS services work through.
package com.sap.sl.sdk.framework.cms;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.sl.sdk.framework.SlContext;

public class CmsSessionService {

    private IEnterpriseSession session;

    public CmsSessionService(SlContext context) {
    }

    public IEnterpriseSession getSession() {
        return this.session;
    }

    public void setSession(IEnterpriseSession session) {
        this.session = session;
    }
}

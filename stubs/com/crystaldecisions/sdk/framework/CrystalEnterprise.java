// Stand-in for the BI platform SDK's entry point: gives a session manager of the stand-in server.
package com.crystaldecisions.sdk.framework;

public class CrystalEnterprise {

    public static ISessionMgr getSessionMgr() {
        return new CmsServer();
    }
}

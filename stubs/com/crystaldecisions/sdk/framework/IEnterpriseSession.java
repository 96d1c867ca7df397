// Stand-in for the BI platform SDK's session on a server.
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.IUserInfo;

public interface IEnterpriseSession {

    IUserInfo getUserInfo();

    Object getService(String name) throws SDKException;

    String getEnterpriseVersionEx();

    String getSessionCUID();

    String getClusterName();

    void logoff();
}

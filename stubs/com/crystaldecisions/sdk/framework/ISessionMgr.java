// Stand-in for the BI platform SDK's session manager.
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;

/**
 * Declares only two methods, fewer than the platform's session manager offers.
 */
public interface ISessionMgr {

    IEnterpriseLogonInformation createLogonInfo();

    IEnterpriseSession logonEx(String user, String password, String server, String authType,
            IEnterpriseLogonInformation info) throws SDKException;
}

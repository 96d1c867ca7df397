// Stand-in for the BI platform SDK's logon information.
package com.crystaldecisions.sdk.occa.security;

public interface IEnterpriseLogonInformation {

    void setClientType(String type);
}

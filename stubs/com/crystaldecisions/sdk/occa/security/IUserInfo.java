// Stand-in for the BI platform SDK's logged-on user.
package com.crystaldecisions.sdk.occa.security;

public interface IUserInfo {

    int getPasswordExpiry();
}

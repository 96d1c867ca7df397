// Stand-in for the BI platform SDK's repository object.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IInfoObject {

    int getID();

    int getParentID();

    String getTitle();

    String getDescription();

    String getCUID() throws SDKException;

    Object getProperty(String name);
}

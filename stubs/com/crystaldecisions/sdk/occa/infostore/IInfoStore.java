// Stand-in for the BI platform SDK's repository query service.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

import java.util.List;

public interface IInfoStore {

    List<IInfoObject> query(String query, Object... values) throws SDKException;
}

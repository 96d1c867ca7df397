// Stand-in for the semantic layer SDK: a data foundation on one connection.
package com.sap.sl.sdk.authoring.datafoundation;

public interface MonoSourceDataFoundation extends DataFoundation {
    String getConnectionPath();
}

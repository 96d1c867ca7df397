// Stand-in for the semantic layer SDK: a source of a multi-source data foundation.
package com.sap.sl.sdk.authoring.datafoundation;

public interface DataFederatorSourceInfo {
    String getShortName();

    String getConnectionPath();
}

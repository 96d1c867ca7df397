// Stand-in for the semantic layer SDK: a data foundation on several connections.
package com.sap.sl.sdk.authoring.datafoundation;

import java.util.List;

public interface MultiSourceDataFoundation extends DataFoundation {
    List<DataFederatorSourceInfo> getSourceInfos();
}

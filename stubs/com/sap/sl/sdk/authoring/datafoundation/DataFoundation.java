// Stand-in for the semantic layer SDK: a data foundation (.dfx).
package com.sap.sl.sdk.authoring.datafoundation;

import com.sap.sl.sdk.authoring.commons.Customizable;
import com.sap.sl.sdk.authoring.commons.SlResource;
import java.util.List;

public interface DataFoundation extends SlResource, Customizable {
    String getDescription();

    List<Table> getTables();

    List<Join> getJoins();

    List<Context> getContexts();

    List<Parameter> getParameters();
}

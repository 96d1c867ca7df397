// Stand-in for the semantic layer SDK: a connection (.cnx).
package com.sap.sl.sdk.authoring.connection;

import com.sap.sl.sdk.authoring.commons.SlResource;

public interface Connection extends SlResource {
    String getName();

    String getDescription();
}

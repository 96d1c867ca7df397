// Stand-in for the semantic layer SDK: a connection defined by its parameters.
package com.sap.sl.sdk.authoring.connection;

import java.util.List;

public interface DatabaseConnection extends Connection {
    List<ConnectionParameter> getParameters();
}

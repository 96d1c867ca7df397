// Stand-in for the semantic layer SDK: a data federator connection.
package com.sap.sl.sdk.authoring.connection;

public interface DataFederatorConnection extends DatabaseConnection {
}

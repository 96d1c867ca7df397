// Stand-in for the semantic layer SDK: a relational connection.
package com.sap.sl.sdk.authoring.connection;

public interface RelationalConnection extends DatabaseConnection {
}

// Stand-in for the semantic layer SDK: an OLAP connection.
package com.sap.sl.sdk.authoring.connection;

public interface OlapConnection extends DatabaseConnection {
}

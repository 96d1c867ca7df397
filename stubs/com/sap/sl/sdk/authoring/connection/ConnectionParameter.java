// Stand-in for the semantic layer SDK: a parameter of a connection (DBMS, DATABASE...).
package com.sap.sl.sdk.authoring.connection;

public interface ConnectionParameter {
    String getName();

    String getValue();
}

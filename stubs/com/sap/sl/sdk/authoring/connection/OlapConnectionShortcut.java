// Stand-in for the semantic layer SDK: a shortcut to an OLAP connection.
package com.sap.sl.sdk.authoring.connection;

public interface OlapConnectionShortcut extends ConnectionShortcut {
}

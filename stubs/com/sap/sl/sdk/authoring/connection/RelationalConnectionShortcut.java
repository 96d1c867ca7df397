// Stand-in for the semantic layer SDK: a shortcut to a relational connection.
package com.sap.sl.sdk.authoring.connection;

public interface RelationalConnectionShortcut extends ConnectionShortcut {
}

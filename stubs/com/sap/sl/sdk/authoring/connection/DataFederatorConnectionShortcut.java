// Stand-in for the semantic layer SDK: a shortcut to a data federator connection.
package com.sap.sl.sdk.authoring.connection;

public interface DataFederatorConnectionShortcut extends ConnectionShortcut {
}

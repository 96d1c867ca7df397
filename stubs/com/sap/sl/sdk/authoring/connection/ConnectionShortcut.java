// Stand-in for the semantic layer SDK: a shortcut to a connection of the CMS.
package com.sap.sl.sdk.authoring.connection;

public interface ConnectionShortcut extends Connection {
    /** The CMS path of the connection. */
    String getPath();
}

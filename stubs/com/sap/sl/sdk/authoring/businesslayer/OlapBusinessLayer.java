// Stand-in for the semantic layer SDK: a business layer on an OLAP connection.
package com.sap.sl.sdk.authoring.businesslayer;

public interface OlapBusinessLayer extends BusinessLayer {
    String getConnectionPath();
}

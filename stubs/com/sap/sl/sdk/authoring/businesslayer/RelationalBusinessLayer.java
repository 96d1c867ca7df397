// Stand-in for the semantic layer SDK: a business layer on a data foundation.
package com.sap.sl.sdk.authoring.businesslayer;

public interface RelationalBusinessLayer extends BusinessLayer {
    String getDataFoundationPath();
}

// Stand-in for the semantic layer SDK: a filter by an SQL where clause.
package com.sap.sl.sdk.authoring.businesslayer;

public interface NativeRelationalFilter extends BlItem {
    boolean isMandatory();

    RelationalBinding getBinding();
}

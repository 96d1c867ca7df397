// Stand-in for the semantic layer SDK: a binding by SQL select and where clauses.
package com.sap.sl.sdk.authoring.businesslayer;

public interface RelationalBinding extends Binding {
    default String getSelect() {
        return "";
    }

    default String getWhere() {
        return "";
    }
}

// Stand-in for the semantic layer SDK: a join by an SQL expression.
package com.sap.sl.sdk.authoring.datafoundation;

public interface SQLJoin extends Join {
    String getExpression();

    Table getLeftTable();

    Table getRightTable();

    Cardinality getCardinality();

    OuterType getOuterType();

    boolean isShortcut();
}

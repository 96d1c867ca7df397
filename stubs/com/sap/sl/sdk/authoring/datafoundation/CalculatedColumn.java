// Stand-in for the semantic layer SDK: a column computed by an SQL expression.
package com.sap.sl.sdk.authoring.datafoundation;

public interface CalculatedColumn extends Column {
    default String getExpression() {
        return "";
    }
}

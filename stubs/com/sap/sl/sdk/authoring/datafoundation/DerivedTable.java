// Stand-in for the semantic layer SDK: a table defined by an SQL select.
package com.sap.sl.sdk.authoring.datafoundation;

public interface DerivedTable extends Table {
    String getExpression();
}

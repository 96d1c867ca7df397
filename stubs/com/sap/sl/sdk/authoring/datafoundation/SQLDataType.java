// Stand-in for the semantic layer SDK: the SQL data type of a column.
package com.sap.sl.sdk.authoring.datafoundation;

public enum SQLDataType {
    STRING, NUMERIC, DATE, DATETIME, BOOLEAN;

    public String getName() {
        return name();
    }
}

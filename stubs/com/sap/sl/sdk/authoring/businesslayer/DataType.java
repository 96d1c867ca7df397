// Stand-in for the semantic layer SDK: the data type of a business object.
package com.sap.sl.sdk.authoring.businesslayer;

public enum DataType {
    STRING, NUMERIC, DATE, DATETIME, BOOLEAN;

    public String getName() {
        return name();
    }
}

// Stand-in for the semantic layer SDK: the data type of a parameter.
package com.sap.sl.sdk.authoring.datafoundation;

public enum LovParameterDataType {
    STRING, NUMERIC, DATE
}

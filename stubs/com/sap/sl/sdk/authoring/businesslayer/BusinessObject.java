// Stand-in for the semantic layer SDK: a business object (dimension, detail, measure).
package com.sap.sl.sdk.authoring.businesslayer;

public interface BusinessObject extends BlItem {
    Binding getBinding();

    DataType getDataType();
}

// Stand-in for the semantic layer SDK: a custom property, a key and its value.
package com.sap.sl.sdk.authoring.commons;

public interface CustomProperty {
    String getKey();

    String getValue();
}

// Stand-in for the semantic layer SDK: the binding of a business object to its source.
package com.sap.sl.sdk.authoring.businesslayer;

public interface Binding {
}

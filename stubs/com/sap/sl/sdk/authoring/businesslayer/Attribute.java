// Stand-in for the semantic layer SDK: an attribute (a detail) of a dimension.
package com.sap.sl.sdk.authoring.businesslayer;

public interface Attribute extends BusinessObject {
}

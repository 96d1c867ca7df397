// Stand-in for the semantic layer SDK: a dimension, a business object that holds details.
package com.sap.sl.sdk.authoring.businesslayer;

public interface Dimension extends BusinessObject, BlContainer {
}

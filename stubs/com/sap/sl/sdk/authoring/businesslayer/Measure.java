// Stand-in for the semantic layer SDK: a measure.
package com.sap.sl.sdk.authoring.businesslayer;

public interface Measure extends BusinessObject {
    ProjectionFunction getProjectionFunction();
}

// Stand-in for the semantic layer SDK: the aggregation function of a measure.
package com.sap.sl.sdk.authoring.businesslayer;

public enum ProjectionFunction {
    AVERAGE, COUNT, DELEGATED, FIRST, LAST, MAX, MIN, NONE, SUM
}

// Stand-in for the semantic layer SDK: the cardinality of a join.
package com.sap.sl.sdk.authoring.datafoundation;

public enum Cardinality {
    C1_1, C1_N, CN_1, CN_N, CUNKNOWN
}

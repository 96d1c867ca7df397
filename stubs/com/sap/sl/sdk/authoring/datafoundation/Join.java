// Stand-in for the semantic layer SDK: a join between two tables.
package com.sap.sl.sdk.authoring.datafoundation;

public interface Join {
}

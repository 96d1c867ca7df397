// Stand-in for the semantic layer SDK: a single value of an answer.
package com.sap.sl.sdk.authoring.datafoundation;

public interface FlatValue extends TypedValue {
}

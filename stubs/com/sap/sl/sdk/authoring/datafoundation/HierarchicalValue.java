// Stand-in for the semantic layer SDK: a value made of flat values.
package com.sap.sl.sdk.authoring.datafoundation;

import java.util.List;

public interface HierarchicalValue extends TypedValue {
    List<FlatValue> getFlatValues();
}

// Stand-in for the semantic layer SDK: an answer of several values.
package com.sap.sl.sdk.authoring.datafoundation;

import java.util.List;

public interface MultipleValueAnswer extends Answer {
    List<TypedValue> getValues();
}

// Stand-in for the semantic layer SDK: an interval answer; its values are the low value, then the high value.
package com.sap.sl.sdk.authoring.datafoundation;

import java.util.List;

public interface IntervalAnswer extends Answer {
    List<TypedValue> getValues();

    default TypedValue getLowValue() {
        return getValues().get(0);
    }

    default TypedValue getHighValue() {
        return getValues().get(1);
    }
}

// Stand-in for the semantic layer SDK: an item that holds custom properties.
package com.sap.sl.sdk.authoring.commons;

import java.util.List;

public interface Customizable {
    List<CustomProperty> getCustomProperties();
}

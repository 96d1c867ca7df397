// Stand-in for the semantic layer SDK: a view: a subset of the items of a business layer.
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.List;

public interface BusinessLayerView {
    String getName();

    String getDescription();

    String getIdentifier();

    List<BlItem> getObjects();
}

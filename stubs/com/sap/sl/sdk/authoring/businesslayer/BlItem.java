// Stand-in for the semantic layer SDK: an item of a business layer (folder, object, filter).
package com.sap.sl.sdk.authoring.businesslayer;

import com.sap.sl.sdk.authoring.commons.Customizable;

public interface BlItem extends Customizable {
    String getName();

    String getDescription();

    String getIdentifier();

    default ItemState getState() {
        return ItemState.ACTIVE;
    }
}

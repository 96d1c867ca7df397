// Stand-in for the semantic layer SDK: a business layer item that holds other items.
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.List;

public interface BlContainer {
    List<BlItem> getChildren();
}

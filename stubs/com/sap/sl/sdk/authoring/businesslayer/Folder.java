// Stand-in for the semantic layer SDK: a folder of a business layer.
package com.sap.sl.sdk.authoring.businesslayer;

public interface Folder extends BlItem, BlContainer {
}

// Stand-in for the BI platform SDK's universe (.unx) object.
package com.businessobjects.mds.sdk.plugin.desktop.SLMetaDataInfoObject;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IDSLUniverse extends IInfoObject {
}

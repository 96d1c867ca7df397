// Stand-in for the BI platform SDK's CMS folder.
package com.crystaldecisions.sdk.plugin.desktop.folder;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IFolder extends IInfoObject {
}

// Stand-in for the BI platform's repository objects: a folder or a universe, holding its properties by name.
package com.crystaldecisions.sdk.framework;

import com.businessobjects.mds.sdk.plugin.desktop.SLMetaDataInfoObject.IDSLUniverse;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class CmsObject implements IFolder, IDSLUniverse {

    private final Map<String, Object> properties = new HashMap<>();

    // A folder or a .unx file of the repository, at path in it.
    CmsObject(int id, int parentId, File file, String path) {
        Date date = new Date(file.lastModified());
        this.properties.put("SI_ID", id);
        this.properties.put("SI_PARENTID", parentId);
        this.properties.put("SI_KIND", file.isDirectory() ? "Folder" : "DSL.Universe");
        this.properties.put("SI_NAME", file.getName().replaceFirst("\\.unx$", ""));
        this.properties.put("SI_CUID", UUID.nameUUIDFromBytes(path.getBytes(StandardCharsets.UTF_8)).toString());
        this.properties.put("SI_CREATION_TIME", date);
        this.properties.put("SI_UPDATE_TS", date);
    }

    public int getID() {
        return (Integer) this.properties.get("SI_ID");
    }

    public int getParentID() {
        return (Integer) this.properties.get("SI_PARENTID");
    }

    public String getTitle() {
        return (String) this.properties.get("SI_NAME");
    }

    public String getDescription() {
        return ""; // files carry no description
    }

    public String getCUID() {
        return (String) this.properties.get("SI_CUID");
    }

    public Object getProperty(String name) {
        return this.properties.get(name);
    }

    // By id, so a hash set of objects iterates the same way in every run.
    public int hashCode() {
        return getID();
    }
}

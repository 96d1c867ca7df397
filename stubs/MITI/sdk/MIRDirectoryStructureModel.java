// Stand-in for the host's metadata model: a directory structure of folders; its import date is not printed.
package MITI.sdk;

public class MIRDirectoryStructureModel extends MIRModel {

    private MIRDate importDate;

    public short getElementType() { return 14; }
    public void setImportDate(MIRDate v) { this.importDate = v; }
    public void setType(byte v) { set("type", v); }
    public void addFolderContent(MIRElement e) { add("folderContent", e, true, false); }
}

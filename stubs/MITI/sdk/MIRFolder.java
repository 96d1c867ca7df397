// Stand-in for the host's metadata model: a folder of a directory structure; MIRFolder.getFolder() is its parent folder.
package MITI.sdk;

public class MIRFolder extends MIRElement {

    public short getElementType() { return 16; }
    public void addFolderContentUniqueName(MIRElement e) { add("folderContent", e, true, true); }
    public MIRFolder getFolder() { return this.owner instanceof MIRFolder ? (MIRFolder) this.owner : null; }
}

// Stand-in for the host's metadata model: where a model comes from; its import date is not printed.
package MITI.sdk;

public class MIRMetadataOrigin extends MIRElement {

    private MIRDate importDate;

    public short getElementType() { return 20; }
    public void setImportDate(MIRDate v) { this.importDate = v; }
    public void setFormatName(String v) { set("formatName", v); }
    public void setFormatVersion(String v) { set("formatVersion", v); }
    public void setSource(String v) { set("source", v); }
    public void setProfileId(String v) { set("profileId", v); }
}

// Stand-in for the host's metadata model: a model, which owns its metadata origin and its property types.
package MITI.sdk;

import java.util.List;

public abstract class MIRModel extends MIRElement {

    public void addMetadataOrigin(MIRMetadataOrigin o) { add("metadataOrigin", o, true, false); }
    public void addPropertyType(MIRPropertyType t) { add("propertyType", t, true, false); }
    public List<MIRPropertyType> getPropertyTypes() { return list("propertyType"); }
}

// Stand-in for the host's user-defined property library: property types of the model and their values.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRElement;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRPropertyType;

public class MIRUdpLib {

    /** Finds the model's property type of this name for this element type, or creates it. */
    public static MIRPropertyType fetchPropertyType(MIRModel model, short elementType, String name, byte kind, String group, String defaultValue, String dataType, boolean create) {
        for (MIRPropertyType type : model.getPropertyTypes()) {
            if (type.getName().equals(name) && Short.valueOf(elementType).equals(type.get("elementType"))) {
                return type;
            }
        }
        MIRPropertyType type = new MIRPropertyType();
        type.setName(name);
        type.set("elementType", elementType);
        type.set("group", group);
        type.set("dataType", dataType);
        model.addPropertyType(type);
        return type;
    }

    public static MIRPropertyType fetchPropertyType(MIRModel model, short elementType, String name, byte kind, String group, String defaultValue, String dataType, boolean create, String description) {
        return fetchPropertyType(model, elementType, name, kind, group, defaultValue, dataType, create);
    }

    public static void setPropertyValue(MIRPropertyType type, String value, MIRElement element) {
        element.setPropertyValue(type, value);
    }
}

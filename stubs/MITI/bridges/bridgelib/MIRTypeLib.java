// Stand-in for the host's type library: merges alike derived types.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MIRTypeLib {

    /**
     * Keeps the first of the derived types that have the same name, data type and native data type,
     * removes the others from the model and repoints whatever referred to them.
     */
    public static void factorizeTypes(MIRModel model) {
        List<MIRElement> all = model.tree();
        Map<String, MIRDerivedType> kept = new HashMap<>();
        Map<MIRDerivedType, MIRDerivedType> duplicates = new HashMap<>();
        for (MIRElement e : all) {
            if (e instanceof MIRDerivedType) {
                MIRDerivedType type = (MIRDerivedType) e;
                String key = String.join("|", type.getName(), type.getDataType(), type.getNativeDataType());
                MIRDerivedType first = kept.putIfAbsent(key, type);
                if (first != null) {
                    duplicates.put(type, first);
                    type.delete();
                }
            }
        }
        if (!duplicates.isEmpty()) {
            all.forEach(e -> e.repoint(duplicates));
        }
    }
}

// Stand-in for the host's bridge library: feature and classifier maps, names, multiplicities and model clean-up.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRPackage;

import java.util.Collections;
import java.util.List;

public class MIRBridgeLib {

    public static final int CARD_N = -1;

    public static MIRFeatureMap getDestinationOfFeatureMap(MIRFeature feature, boolean create) {
        MIRFeatureMap map = feature.getDestinationOfFeatureMap();
        if (map == null && create) {
            map = new MIRFeatureMap();
            feature.addDestinationOfFeatureMap(map);
        }
        return map;
    }

    public static MIRClassifierMap getDestinationOfClassifierMap(MIRClassifier classifier, boolean create) {
        MIRClassifierMap map = classifier.getDestinationOfClassifierMap();
        if (map == null && create) {
            map = new MIRClassifierMap();
            classifier.addDestinationOfClassifierMap(map);
        }
        return map;
    }

    public static void addSourceFeature(MIRFeatureMap map, MIRFeature feature) {
        if (feature != null) {
            map.addSourceFeature(feature);
        }
    }

    public static void addSourceClassifier(MIRClassifierMap map, MIRClassifier classifier) {
        if (classifier != null) {
            map.addSourceClassifier(classifier);
        }
    }

    public static String getPhysicalName(MIRElement element) {
        return element.getPhysicalName().isEmpty() ? element.getName() : element.getPhysicalName();
    }

    /** Strips one pair of surrounding ' or " quotes. */
    public static String removeQuotes(String s) {
        boolean quoted = s.length() > 1 && (s.startsWith("'") || s.startsWith("\"")) && s.endsWith(s.substring(0, 1));
        return quoted ? s.substring(1, s.length() - 1) : s;
    }

    /** For example "0..1" or "1..N" (max = CARD_N). */
    public static String buildMultiplicity(int min, int max) {
        return min + ".." + (max == CARD_N ? "N" : String.valueOf(max));
    }

    /** Removes, deepest first, the data packages (all packages but design packages) left without content. */
    public static void deleteEmptyDataPackages(MIRModel model) {
        for (MIRElement e : deepestFirst(model)) {
            if (e instanceof MIRPackage && !(e instanceof MIRDesignPackage) && !e.hasContent()) {
                e.delete();
            }
        }
    }

    /** Removes, deepest first, the folders left without content. */
    public static void stripUnusedFolders(MIRDirectoryStructureModel directoryStructure) {
        for (MIRElement e : deepestFirst(directoryStructure)) {
            if (e instanceof MIRFolder && !e.hasContent()) {
                e.delete();
            }
        }
    }

    private static List<MIRElement> deepestFirst(MIRElement root) {
        List<MIRElement> all = root.tree();
        Collections.reverse(all);
        return all;
    }
}

// Stand-in for the host's metadata model: a classifier, which owns features and the classifier map it is the destination of.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public abstract class MIRClassifier extends MIRNamespaceElement {

    public void addFeature(MIRFeature f) { add("feature", f, true, false); }
    public void addFeatureUniqueName(MIRFeature f) { add("feature", f, true, true); }
    public SortedSet<MIRFeature> getFeatures() { return sorted("feature"); }
    public Iterator<MIRFeature> getFeatureIterator() { return this.<MIRFeature>list("feature").iterator(); }
    public int getFeatureCount() { return link("feature").size(); }
    public MIRFeature getFeature(String name) { return (MIRFeature) named("feature", name); }
    public MIRClassifierMap getDestinationOfClassifierMap() { return (MIRClassifierMap) first("classifierMap"); }
    public void addDestinationOfClassifierMap(MIRClassifierMap m) { add("classifierMap", m, true, false); }
}

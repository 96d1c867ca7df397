// Stand-in for the host's metadata model: the lineage of a classifier from its source classifiers.
package MITI.sdk;

import java.util.Iterator;

public class MIRClassifierMap extends MIRElement {

    public short getElementType() { return 7; }
    public String getOperation() { return text("operation"); }
    public void setOperation(String v) { set("operation", v); }
    public void addSourceClassifier(MIRClassifier c) { add("sourceClassifier", c, false, false); }
    public int getSourceClassifierCount() { return link("sourceClassifier").size(); }
    public Iterator<MIRClassifier> getSourceClassifierIterator() { return this.<MIRClassifier>list("sourceClassifier").iterator(); }
}

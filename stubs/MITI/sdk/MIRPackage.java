// Stand-in for the host's metadata model: a package, which owns namespace elements and imports others.
package MITI.sdk;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public abstract class MIRPackage extends MIRNamespaceElement {

    public void addNamespaceElement(MIRNamespaceElement e) { add("namespaceElement", e, true, false); }
    public void addNamespaceElementUniqueName(MIRNamespaceElement e) { add("namespaceElement", e, true, true); }
    public SortedSet<MIRNamespaceElement> getImportedNamespaceElements() { return sorted("importedElement"); }

    public void addImportedNamespaceElementUniqueName(MIRNamespaceElement e) {
        add("importedElement", e, false, true);
        e.dataPackage = this;
    }

    public Iterator<MIRNamespaceElement> getAllNamespaceElementIterator() {
        List<MIRNamespaceElement> all = list("namespaceElement");
        all.addAll(list("importedElement"));
        return all.iterator();
    }
}

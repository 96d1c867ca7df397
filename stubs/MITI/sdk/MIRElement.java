// Stand-in for the host's metadata model: the base of every element. Attributes sit in a map, links in named,
// insertion-ordered sets; an owned element belongs to one link of its owner. toTree() prints an element and all it owns.
package MITI.sdk;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public abstract class MIRElement {

    // "name" first, then the other attributes by key
    private final Map<String, Object> attributes = new TreeMap<>(Comparator.comparing((String k) -> !k.equals("name")).thenComparing(k -> k));
    private final Map<String, Set<MIRElement>> links = new LinkedHashMap<>();
    private final Map<MIRPropertyType, String> propertyValues = new LinkedHashMap<>();
    MIRElement owner;
    private String ownerLink;

    public abstract short getElementType();

    public Object get(String key) { return this.attributes.get(key); }
    public void set(String key, Object value) { this.attributes.put(key, value); }
    String text(String key) { Object v = get(key); return v == null ? "" : v.toString(); }

    public String getName() { return text("name"); }
    public void setName(String v) { set("name", v); }
    public void setDescription(String v) { set("description", v); }
    public void setNativeId(String v) { set("nativeId", v); }
    public void setNativeType(String v) { set("nativeType", v); }
    public String getPhysicalName() { return text("physicalName"); }
    public void setPhysicalName(String v) { set("physicalName", v); }
    public void setUserDefined(boolean v) { set("userDefined", v); }
    public void setHide(boolean v) { set("hide", v); }
    public void setLineageOption(int v) { set("lineageOption", v); }
    public void setPropertyValue(MIRPropertyType type, String value) { this.propertyValues.put(type, value); }

    Set<MIRElement> link(String name) { return this.links.computeIfAbsent(name, k -> new LinkedHashSet<>()); }
    MIRElement first(String name) { return link(name).stream().findFirst().orElse(null); }
    MIRElement named(String link, String name) { return link(link).stream().filter(e -> e.getName().equals(name)).findFirst().orElse(null); }

    @SuppressWarnings("unchecked")
    <T extends MIRElement> List<T> list(String name) { return new ArrayList<>((Set<T>) link(name)); }

    // a copy of the link, sorted in insertion order
    <T extends MIRElement> SortedSet<T> sorted(String name) {
        Map<T, Integer> index = new HashMap<>();
        this.<T>list(name).forEach(e -> index.put(e, index.size()));
        SortedSet<T> set = new TreeSet<>(Comparator.comparing(index::get));
        set.addAll(index.keySet());
        return set;
    }

    /**
     * Adds e to the named link, as owned or as a reference. With unique, a newcomer whose non-empty name a sibling
     * already has is renamed NAME_1 (else NAME_2...), and keeps its old name as physical name if it has none.
     */
    void add(String name, MIRElement e, boolean owned, boolean unique) {
        Set<MIRElement> siblings = link(name);
        String old = e.getName();
        if (unique && !old.isEmpty() && !siblings.contains(e)) {
            Set<String> names = new HashSet<>();
            siblings.forEach(s -> names.add(s.getName()));
            for (int i = 1; names.contains(e.getName()); i++) {
                e.setName(old + "_" + i);
            }
            if (!old.equals(e.getName()) && e.getPhysicalName().isEmpty()) {
                e.setPhysicalName(old);
            }
        }
        if (owned) {
            e.owner = this;
            e.ownerLink = name;
        }
        siblings.add(e);
    }

    private boolean owns(String link, MIRElement e) { return e.owner == this && link.equals(e.ownerLink); }

    /** This element and all it owns, owners before what they own. */
    public List<MIRElement> tree() {
        List<MIRElement> all = new ArrayList<>(List.of(this));
        this.links.forEach((n, s) -> s.stream().filter(e -> owns(n, e)).forEach(e -> all.addAll(e.tree())));
        return all;
    }

    public boolean hasContent() { return this.links.values().stream().anyMatch(s -> !s.isEmpty()); }

    public void delete() {
        if (this.owner != null) {
            this.owner.link(this.ownerLink).remove(this);
            this.owner = null;
        }
    }

    /** Replaces, in every link of this element, each key of the map by its value. */
    public void repoint(Map<? extends MIRElement, ? extends MIRElement> replacements) {
        for (Set<MIRElement> s : this.links.values()) {
            for (MIRElement e : new ArrayList<>(s)) {
                if (replacements.containsKey(e)) {
                    s.remove(e);
                    s.add(replacements.get(e));
                }
            }
        }
    }

    public String toTree() {
        StringBuilder b = new StringBuilder();
        print(b, "");
        return b.toString();
    }

    // attributes on one line (empty and false ones left out), then references, property values and owned elements
    private void print(StringBuilder b, String indent) {
        b.append(indent).append(getClass().getSimpleName());
        this.attributes.forEach((k, v) -> {
            if (v != null && !"".equals(v) && !Boolean.FALSE.equals(v)) {
                b.append(' ').append(k).append('=').append(flat(v));
            }
        });
        b.append('\n');
        String in = indent + "  ";
        this.links.forEach((n, s) -> s.stream().filter(e -> !owns(n, e)).forEach(e -> b.append(in).append(n).append(": ").append(e.reference()).append('\n')));
        this.propertyValues.forEach((t, v) -> b.append(in).append("propertyValue: ").append(t.getName()).append('=').append(flat(v)).append('\n'));
        this.links.forEach((n, s) -> s.stream().filter(e -> owns(n, e)).forEach(e -> e.print(b, in)));
    }

    private static String flat(Object v) { return v.toString().replace("\r", "").replace("\n", "\\n"); }

    // a feature is written ClassifierName.FeatureName, anything else by its name (or its type when it has none)
    private String reference() {
        String name = getName().isEmpty() ? getClass().getSimpleName() : getName();
        return this instanceof MIRFeature && this.owner != null ? this.owner.getName() + "." + name : name;
    }
}

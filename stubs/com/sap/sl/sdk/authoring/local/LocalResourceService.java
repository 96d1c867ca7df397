// Stand-in for the semantic layer SDK: the service that reads universe files (.blx, .dfx, .cnx) and .unx archives.
package com.sap.sl.sdk.authoring.local;

import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.SlException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads each resource from an XML file whose element tags name the SDK interfaces, and unpacks a
 * .unx as a zip archive; unlike the SDK's service, it has no way to save a resource.
 */
public class LocalResourceService {

    public LocalResourceService(SlContext context) {
    }

    public SlResource load(String path) {
        File file = new File(path).getAbsoluteFile();
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler()); // errors go into the exception, not to stderr
            Element root = builder.parse(file).getDocumentElement();
            return (SlResource) new Item(root, null, file.getParentFile(), new HashMap<>()).proxy;
        } catch (Exception e) {
            throw new SlException("Could not load " + path + ": " + e, e);
        }
    }

    /** Extracts the archive's files side by side into a new folder under destFolder; gives the .blx path. */
    public String retrieve(String unxPath, String destFolder) {
        String blx = null;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(unxPath))) {
            Path folder = Files.createTempDirectory(Path.of(destFolder), "unx");
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    Path file = folder.resolve(Path.of(entry.getName()).getFileName());
                    Files.copy(zip, file);
                    if (file.toString().endsWith(".blx")) blx = file.toString();
                }
            }
        } catch (IOException e) {
            throw new SlException("Could not retrieve " + unxPath + ": " + e, e);
        }
        if (blx == null) throw new SlException("No business layer in " + unxPath);
        return blx;
    }

    /** Nothing to release: a resource is read whole by load. */
    public void close(SlResource resource) {
    }

    /**
     * An element of a file, seen through the SDK interface it is named after. Its attributes and children are
     * kept by property name (the getter's name without get/is); the getters convert them on the way out.
     */
    private static class Item implements InvocationHandler {

        private static final String[] PACKAGES = {"businesslayer", "datafoundation", "connection", "commons"};
        private static final Map<Class<?>, Object> UNSET = Map.of(boolean.class, false, double.class, 0.0, List.class, List.of());

        private final Map<String, Object> properties = new HashMap<>();
        private final Map<String, Object> index;
        private final Class<?> type;
        private final Object proxy;

        Item(Element element, Item parent, File folder, Map<String, Object> index) {
            this.index = index;
            this.type = type(element.getTagName());
            this.proxy = Proxy.newProxyInstance(this.type.getClassLoader(), new Class<?>[] {this.type}, this);
            NamedNodeMap attributes = element.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                String name = attributes.item(i).getNodeName();
                String value = attributes.item(i).getNodeValue();
                this.properties.put(name, name.endsWith("Path") ? new File(folder, value).getAbsolutePath() : value);
            }
            if (element.hasAttribute("identifier")) index.put(element.getAttribute("identifier"), this.proxy);
            if (parent != null) fill(parent.proxy, false);
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                // a child no property takes can still be referred to by its identifier
                if (node instanceof Element) fill(new Item((Element) node, this, folder, index).proxy, true);
            }
        }

        private static Class<?> type(String name) {
            for (String p : PACKAGES) {
                try {
                    return Class.forName("com.sap.sl.sdk.authoring." + p + "." + name);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
            throw new SlException("Unknown element " + name);
        }

        private static String property(Method m) {
            String name = m.getName().replaceFirst("^(get|is)", "");
            return Character.toLowerCase(name.charAt(0)) + name.substring(1);
        }

        /** Puts value into the first property that takes its type: a list (when lists is set) or an empty one. */
        @SuppressWarnings("unchecked")
        private void fill(Object value, boolean lists) {
            for (Method m : this.type.getMethods()) {
                Class<?> r = m.getReturnType();
                if (m.isDefault()) continue;
                if (r == List.class) {
                    Class<?> item = (Class<?>) ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0];
                    if (lists && item.isInstance(value)) {
                        ((List<Object>) this.properties.computeIfAbsent(property(m), k -> new ArrayList<>())).add(value);
                        return;
                    }
                } else if (r.isInterface() && r.isInstance(value) && this.properties.putIfAbsent(property(m), value) == null) {
                    return;
                }
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            switch (m.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return this.type.getSimpleName() + " " + this.properties.get("name");
            }
            Object value = this.properties.get(property(m));
            Class<?> r = m.getReturnType();
            if (value == null) {
                return m.isDefault() ? InvocationHandler.invokeDefault(proxy, m, args) : UNSET.get(r);
            }
            if (!(value instanceof String) || r == String.class) return value;
            String text = (String) value;
            if (r == boolean.class) return Boolean.parseBoolean(text);
            if (r == double.class) return Double.parseDouble(text);
            if (r.isEnum()) return Enum.valueOf((Class) r, text);
            if (r == Calendar.class) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
                return calendar;
            }
            // the identifiers of other elements of the file
            if (r == List.class) return Arrays.stream(text.split(" ")).map(this.index::get).filter(Objects::nonNull).toList();
            return this.index.get(text);
        }
    }
}

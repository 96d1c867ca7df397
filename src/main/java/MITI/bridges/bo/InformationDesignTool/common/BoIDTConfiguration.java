package MITI.bridges.bo.InformationDesignTool.common;

import MITI.util.log.MIRLogger;

import java.io.File;
import java.net.URL;
import java.security.CodeSource;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class BoIDTConfiguration {

    /**
     * The manifest of the jar the class was loaded from, or null when it was not loaded from a jar.
     */
    public static Manifest getManifest(Class<?> cls, MIRLogger logger) {
        // The code source can be null, and a class loaded from a directory has a location not
        // ending in .jar. Both give null.
        CodeSource source = cls.getProtectionDomain().getCodeSource();
        URL location = source == null ? null : source.getLocation();
        if (location == null || !location.getPath().endsWith(".jar")) {
            return null;
        }
        // An unreadable jar is logged as a warning and also gives null. The jar is closed either
        // way.
        try (JarFile jar = new JarFile(new File(location.toURI()))) {
            return jar.getManifest();
        } catch (Exception e) {
            logger.log("WARNING", "Cannot read the manifest of " + location + ": " + e, e);
            return null;
        }
    }
}

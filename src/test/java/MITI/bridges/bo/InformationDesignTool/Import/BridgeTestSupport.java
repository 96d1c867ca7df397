/*
 * Helpers that build bridge options from NAME=value strings, run an import or capture what it
 * writes to stderr, and pick blocks out of the printed model tree. They also write minimal .blx,
 * .dfx and .cnx files, or zip them into .unx archives.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.bridges.javabridge.BridgeOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Runs the bridge as the host does, and writes small universes for the tests.
 */
public class BridgeTestSupport {

    public static String resource(String path) {
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        return new File("src/test/resources", path).getAbsolutePath();
    }

    public static BridgeOptions options(String... nameValues) {
        BridgeOptions options = new BridgeOptions();
        for (String nameValue : nameValues) {
            // Each entry is split at the first '=', so a value may hold '='; an entry with no '='
            // makes substring throw.
            int equals = nameValue.indexOf('=');
            options.setValue(nameValue.substring(0, equals), nameValue.substring(equals + 1));
        }
        return options;
    }

    public static String importTree(String... nameValues) throws Exception {
        return new MIRBoInformationDesignToolImport().run(options(nameValues)).toTree();
    }

    /**
     * The folders that retrieved universes are extracted into.
     */
    public static int unxFolders() {
        // Counts the temp-directory entries whose names start with unx; tests compare the count
        // before and after an import.
        return new File(System.getProperty("java.io.tmpdir")).list((dir, name) -> name.startsWith("unx")).length;
    }

    /**
     * The lines of the tree from the first line that contains start, down to the next line indented no deeper.
     */
    public static String block(String tree, String start) {
        String[] lines = tree.split("\n");
        StringBuilder block = new StringBuilder();
        int indent = -1;
        for (String line : lines) {
            int lineIndent = line.length() - line.stripLeading().length();
            // For a start text such as Europe, the matching line and every deeper line under it
            // are kept, trimmed, and the scan stops at the next sibling or shallower line.
            if (indent < 0 && line.contains(start)) {
                indent = lineIndent;
            } else if (indent >= 0 && lineIndent <= indent) {
                break;
            }
            if (indent >= 0) {
                block.append(line.trim()).append('\n');
            }
        }
        return block.toString();
    }

    /**
     * What the call logs to stderr.
     */
    public static String log(Callable<?> call) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            call.call();
        } catch (Exception e) {
            // An exception's message is written into the capture too, so a failed import shows up
            // as text the test can match.
            System.err.println(e.getMessage());
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    public static void zip(File unx, File... files) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unx))) {
            for (File file : files) {
                // Entries are flat and named after each file only, so the archive has no folders.
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
            }
        }
    }

    public static String dimension(String name, String id, String select) {
        // The select text goes into a single-quoted attribute, so &, < and ' are escaped, & first
        // so the entities added after it stay intact.
        return "<Dimension name='" + name + "' identifier='" + id + "' dataType='STRING'><RelationalBinding select='"
                + select.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;") + "'/></Dimension>";
    }

    /**
     * Writes u.blx (a folder F of the objects), u.dfx (the tables) and u.cnx (the connection parameters) into dir.
     */
    public static String universe(File dir, String parameters, String objects, String tables) throws IOException {
        // The three files link by relative name: u.blx points to u.dfx, which points to u.cnx, so
        // all three must share dir.
        write(new File(dir, "u.cnx"), "<RelationalConnection name='DB'>" + parameters + "</RelationalConnection>");
        write(new File(dir, "u.dfx"), "<MonoSourceDataFoundation connectionPath='u.cnx'>" + tables + "</MonoSourceDataFoundation>");
        File blx = new File(dir, "u.blx");
        write(blx, "<RelationalBusinessLayer name='U' dataFoundationPath='u.dfx'><RootFolder><Folder name='F' identifier='F1'>"
                + objects + "</Folder></RootFolder></RelationalBusinessLayer>");
        return blx.getPath();
    }

    public static void write(File file, String content) throws IOException {
        Files.writeString(file.toPath(), content);
    }
}

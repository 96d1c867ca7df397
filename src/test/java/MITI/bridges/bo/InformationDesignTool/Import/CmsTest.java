/*
 * Runs the bridge against a repository of folders and .unx archives in a temporary directory,
 * whose path goes into the cms.repository system property before each test. The tests cover
 * browsing, import by universe id, the lookup of a connection shortcut, the test method, and the
 * messages logged for logon and id errors.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import static MITI.bridges.bo.InformationDesignTool.Import.BridgeTestSupport.*;
import static org.junit.Assert.*;

import MITI.MIRException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CmsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The logon options every CMS test starts from; logon appends more.
     */
    private static final String[] LOGON = {"REPOSITORY_NAME=cms1", "REPOSITORY_AUTHENTICATION_MODE=Enterprise",
            "REPOSITORY_USER_NAME=ann", "REPOSITORY_USER_PASSWORD=secret"};

    // ids in name order: Connections 1, Universes 2, Finance 3, Budget 4, Europe 5, Links 6, Sales 7
    @Before
    public void createRepository() throws Exception {
        File repository = this.temp.newFolder("repository");
        File europe = new File(repository, "Universes/Finance/Europe");
        europe.mkdirs();
        new File(repository, "Connections").mkdir();
        // The user and password that the logon must match, one name=value pair per line.
        write(new File(repository, "users.properties"), "ann=secret\n");
        File[] sales = {new File(resource("sales/sales.blx")), new File(resource("sales/sales.dfx")), new File(resource("sales/sales.cnx"))};
        zip(new File(repository, "Universes/Sales.unx"), sales);
        // Budget holds the same three files as Sales, so both import alike.
        zip(new File(repository, "Universes/Finance/Budget.unx"), sales);
        zip(new File(europe, "Links.unx"), new File(resource("shortcut/shortcut.blx")), new File(resource("shortcut/shortcut.dfx")),
                new File(resource("shortcut/shortcut.cnx")));
        // The shared connection that the Links universe refers to by the shortcut
        // /Connections/SalesDB.cnx.
        Files.copy(sales[2].toPath(), new File(repository, "Connections/SalesDB.cnx").toPath());
        System.setProperty("cms.repository", repository.getPath());
    }

    private static String[] logon(String... more) {
        // Extras follow LOGON, so a repeated name such as the password is set later; the
        // wrong-password tests rely on that later value winning.
        String[] options = new String[LOGON.length + more.length];
        System.arraycopy(LOGON, 0, options, 0, LOGON.length);
        System.arraycopy(more, 0, options, LOGON.length, more.length);
        return options;
    }

    @Test
    public void browseGivesTheFolderTreeWithTheUniverses() throws Exception {
        String tree = new MIRBoInformationDesignToolImport().browse("", options(LOGON)).toTree();
        assertTrue(tree, tree.startsWith("MIRDirectoryStructureModel name=cms1 type=1\n"));
        String europe = block(tree, "MIRFolder name=Europe");
        assertTrue(europe, europe.contains("MIRStoreContent name=Links lastModificationTime="));
        assertTrue(europe.contains("nativeId=6 nativeType=Universe (information design tool)"));
        assertTrue(block(tree, "MIRFolder name=Finance").contains("MIRStoreContent name=Budget lastModificationTime="));
        assertTrue(block(tree, "MIRFolder name=Universes").contains("nativeId=7"));
        assertFalse("empty folders are stripped", tree.contains("Connections"));
    }

    @Test
    public void importsUniverseByIdAndResolvesItsConnectionShortcut() throws Exception {
        // The count of unx folders in the temp directory before the import, so the last assertion
        // shows the extracted archive was removed.
        int before = unxFolders();
        String tree = importTree(logon("UNX_ID=6"));
        assertTrue(tree, tree.startsWith("MIRStoreModel name=Links nativeId="));
        assertTrue(tree.contains("MIRMetadataOrigin formatName=UNX formatVersion=14.0 profileId=SAP BusinessObjects Universe source=6"));
        assertTrue(tree.contains("MIRStoreConnection name=SalesDB connection=SalesDB description=Sales database physicalName=SALES storeType=0 systemType=Oracle"));
        assertTrue(block(tree, "MIRDimensionAttribute name=Name").contains("sourceFeature: CUSTOMER.NAME"));
        assertEquals("the retrieved universe is deleted", before, unxFolders());
    }

    @Test
    public void testChecksTheLogonAndTheUniverse() throws Exception {
        assertTrue(new MIRBoInformationDesignToolImport().test(options(logon("UNX_ID=4"))));
        assertTrue(new MIRBoInformationDesignToolImport().test(options(logon("FILE=" + resource("sales/sales.blx")))));
        // Logon alone passes and a wrong password gives false, but an unknown universe id throws
        // with the not-found message.
        assertTrue(new MIRBoInformationDesignToolImport().test(options(LOGON)));
        assertFalse(new MIRBoInformationDesignToolImport().test(options(logon("REPOSITORY_USER_PASSWORD=wrong"))));
        try {
            new MIRBoInformationDesignToolImport().test(options(logon("UNX_ID=99")));
            fail();
        } catch (MIRException e) {
            assertEquals("Could not find universe '99'.", e.getMessage());
        }
    }

    @Test
    public void logonAndUniverseIdErrors() throws Exception {
        String[] wrongPassword = logon("UNX_ID=4", "REPOSITORY_USER_PASSWORD=wrong");
        assertTrue(log(() -> importTree(wrongPassword)).endsWith("User 'ann' could not log on to 'cms1'.\nThe import failed.\n"));
        assertNull(new MIRBoInformationDesignToolImport().browse("", options(wrongPassword)));
        assertTrue(log(() -> importTree(logon("REPOSITORY_AUTHENTICATION_MODE=Kerberos", "UNX_ID=4")))
                .contains("ERROR: Unknown authentication mode 'Kerberos'."));
        // A non-numeric id is logged as invalid and then as not found; id 3 is the Finance folder,
        // which is not a universe.
        assertTrue(log(() -> importTree(logon("UNX_ID=Sales"))).endsWith("Invalid universe id 'Sales'.\nCould not find universe 'Sales'.\n"));
        assertTrue(log(() -> importTree(logon("UNX_ID=3"))).endsWith("Could not find universe '3'.\n"));
        try {
            // With no logon options at all, the missing server name is raised as an exception
            // rather than logged.
            importTree("UNX_ID=4");
            fail();
        } catch (MIRException e) {
            assertEquals("Missing value for parameter REPOSITORY_NAME", e.getMessage());
        }
    }

    @Test
    public void connectionShortcutOfAFileNeedsASession() throws Exception {
        String file = "FILE=" + resource("shortcut/shortcut.blx");
        // A one-element array lets the lambda hand back the tree, since a captured local must be
        // effectively final.
        String[] tree = new String[1];
        String log = log(() -> tree[0] = importTree(file));
        assertTrue(log.contains("Cannot resolve connection shortcut '/Connections/SalesDB.cnx' without a CMS session."));
        // Without a session the connection keeps only the shortcut's name and description, with no
        // physical name or system type.
        assertTrue(tree[0], tree[0].contains("MIRStoreConnection name=SalesDB connection=SalesDB description=Shared sales connection storeType=0\n"));

        // With logon options the same file resolves the shortcut through the CMS and gets the full
        // connection.
        assertTrue(importTree(logon(file)).contains("MIRStoreConnection name=SalesDB connection=SalesDB description=Sales database physicalName=SALES storeType=0 systemType=Oracle"));
    }
}

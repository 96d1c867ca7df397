/*
 * Imports the sample sales business layer through the bridge and checks the printed model tree by
 * searching it with contains and block. The tests cover the store connection, the mapping of
 * folders to packages and dimensions, inherited hiding, measures, views and custom properties.
 * They also cover joins and contexts, which appear only with IMPORT_JOINS, as well as tables,
 * aliases, derived tables and prompt initial values. Further cases build a .unx archive of the
 * same three files, import the OLAP and multi-source samples, and check the error messages for
 * inputs that cannot be read.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import static MITI.bridges.bo.InformationDesignTool.Import.BridgeTestSupport.*;
import static org.junit.Assert.*;

import MITI.MIRException;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileImportTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Shared option string, so every test imports the same sample business layer.
     */
    private static final String SALES = "FILE=" + resource("sales/sales.blx");

    @Test
    public void importsBusinessLayerAndUnxFile() throws Exception {
        String blxTree = importTree(SALES);
        assertTrue(blxTree, blxTree.contains("MIRDimensionAttribute name=Name description=Customer name nativeId=D1"));
        assertTrue(blxTree.contains("MIRClass name=CUSTOMER"));
        assertTrue(blxTree.contains("MIRStoreConnection name=SalesDB"));

        // The .unx is a zip of the business layer with its .dfx and .cnx files. Importing it must
        // give exactly the .blx tree, with only the root name changed.
        File unx = this.temp.newFile("Sales.unx");
        zip(unx, new File(resource("sales/sales.blx")), new File(resource("sales/sales.dfx")), new File(resource("sales/sales.cnx")));
        // The number of unxFolders is taken before the import so the check below can show that the
        // extracted universe was removed afterwards.
        int before = unxFolders();
        String unxTree = importTree("FILE=" + unx.getPath());
        assertEquals(blxTree.replace("name=sales.blx", "name=Sales.unx"), unxTree);
        assertEquals("the retrieved universe is deleted", before, unxFolders());
    }

    @Test
    public void missingFileOrOtherResourceFails() throws Exception {
        try {
            // A path that does not exist must fail with a MIRException, not return an empty tree.
            importTree("FILE=" + resource("sales/nowhere.blx"));
            fail();
        } catch (MIRException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Could not find universe"));
        }
        File blx = this.temp.newFile("connection.blx");
        // The file exists but holds only a connection and no business layer, which gives a
        // different message than a missing file.
        write(blx, "<RelationalConnection name='DB'/>");
        try {
            importTree("FILE=" + blx.getPath());
            fail();
        } catch (MIRException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Could not open the business layer"));
        }
    }

    @Test
    public void foldersBecomePackagesOrDimensionsAndHidingIsInherited() throws Exception {
        String tree = importTree(SALES);
        // the root folder's objects go to a dimension named after the business layer
        assertTrue(block(tree, "MIRDimension name=Sales").contains("MIRMeasure name=Top"));
        // a folder of objects only is a dimension in its parent package
        assertTrue(block(tree, "MIRDesignPackage name=Sales").contains("MIRDimension name=Customer nativeId=F1"));
        // Customer holds objects only, so it must not also appear as a package.
        assertFalse(tree.contains("MIRDesignPackage name=Customer"));
        // a folder with subfolders is a package holding its dimension and the subfolder's
        String orders = block(tree, "MIRDesignPackage name=Orders");
        assertTrue(orders.contains("MIRDimension name=Orders nativeId=F2"));
        assertTrue(orders.contains("MIRDimension name=Time nativeId=F3"));
        // a folder of filters is a package without dimension
        String filters = block(tree, "MIRDesignPackage name=Filters");
        // The physical name is the folder path joined with a backslash; the Java literal doubles
        // it.
        assertTrue(filters.contains("MIRFilter name=Large nativeId=N1 physicalName=Filters\\Large"));
        assertFalse(filters.contains("MIRDimension"));
        // a hidden folder hides its objects; a hidden detail is hidden alone
        String internal = block(tree, "MIRDimension name=Internal");
        // The folder's hide=true appears on the dimension and is repeated on each attribute inside
        // it, as with Legacy.
        assertTrue(internal.startsWith("MIRDimension name=Internal hide=true"));
        assertTrue(internal.contains("MIRDimensionAttribute name=Legacy hide=true"));
        // City is hidden while Name, which belongs to the same folder, carries no hide flag.
        assertTrue(tree.contains("MIRDimensionAttribute name=City hide=true nativeId=A1 nativeType=Detail"));
        assertTrue(tree.contains("MIRDimensionAttribute name=Name description=Customer name nativeId=D1 nativeType=Dimension optional"));
        // The detail City becomes the descriptive attribute of the dimension object Name.
        assertTrue(block(tree, "MIRDimensionAttribute name=Name").contains("descriptiveAttribute: Customer.City"));
        // measures, views and custom properties
        assertTrue(tree.contains("MIRMeasure name=Count defaultAggregation=2"));
        assertTrue(tree.contains("MIRMeasure name=Net defaultAggregation=1"));
        // The view lists its elements in order, Customer before Orders, as the last lines of its
        // block.
        assertTrue(block(tree, "MIRClassDiagram name=Main").endsWith("modelElement: Customer\nmodelElement: Orders\n"));
        assertTrue(block(tree, "MIRDimensionAttribute name=Name").contains("propertyValue: Steward=Ann"));
        // An object's where clause is kept as a property value with its SQL text unchanged.
        assertTrue(block(tree, "MIRDimensionAttribute name=Country").contains("propertyValue: WhereClause=DBO.CUSTOMER.COUNTRY is not null"));
    }

    @Test
    public void joinsAndContextsOnlyWithImportJoins() throws Exception {
        // Without the option, no join is written at all.
        assertFalse(importTree(SALES).contains("MIRJoin"));

        String tree = importTree(SALES, "IMPORT_JOINS=true");
        // A join is named after its two tables, left role first. The left role carries left=true
        // and its own multiplicity, here 0..1 against 1..N.
        String leftOuter = block(tree, "MIRJoin name=CUSTOMER-ORDERS type=2");
        assertTrue(leftOuter, leftOuter.contains("MIRJoinRole left=true multiplicity=0..1\nclassifier: CUSTOMER\nMIRJoinRole multiplicity=1..N\nclassifier: ORDERS"));
        // The shortcut flag becomes an IsShortcut property of Yes or No.
        assertTrue(leftOuter.contains("propertyValue: IsShortcut=No"));
        String fullShortcut = block(tree, "MIRJoin name=BUYER-ORDERS type=1");
        assertTrue(fullShortcut.contains("propertyValue: IsShortcut=Yes"));
        assertTrue(fullShortcut.contains("MIRJoinRole left=true multiplicity=0..N\nclassifier: BUYER\nMIRJoinRole multiplicity=0..N"));
        assertTrue(block(tree, "MIRJoin name=BIG_ORDERS-CUSTOMER type=0").contains("left=true multiplicity=1..1\nclassifier: BIG_ORDERS\nMIRJoinRole multiplicity=1..1"));
        assertTrue(block(tree, "MIRJoin name=ORDERS-BIG_ORDERS type=3").contains("left=true multiplicity=1..N\nclassifier: ORDERS\nMIRJoinRole multiplicity=0..1"));
        // A context becomes a join group that keeps its description and native id and lists its
        // joins in order.
        assertEquals("MIRJoinGroup name=Orders description=Orders of customers nativeId=X1\njoin: CUSTOMER-ORDERS\njoin: ORDERS-BIG_ORDERS\n",
                block(tree, "MIRJoinGroup name=Orders"));
        assertEquals("MIRJoinGroup name=Buyers nativeId=X2\njoin: BUYER-ORDERS\n", block(tree, "MIRJoinGroup name=Buyers"));
    }

    @Test
    public void tablesKeysAliasesAndDerivedTables() throws Exception {
        String tree = importTree(SALES);
        // The key on ID is imported as a unique candidate key of the table.
        assertTrue(block(tree, "MIRClass name=CUSTOMER").contains("MIRCandidateKey uniqueKey=true\nattribute: CUSTOMER.ID"));
        // Tables are imported into the connection package of their owner, DBO.
        assertTrue(block(tree, "MIRConnectionPackage name=DBO").contains("importedElement: CUSTOMER"));
        // an alias without columns takes those of its aliased table, each mapped to the original
        String alias = block(tree, "MIRAliasClassifier name=BUYER");
        // The alias column keeps its position and type and gets a feature map back to the aliased
        // table's column.
        assertTrue(alias.contains("MIRAliasFeature name=COUNTRY position=4\ntype: STRING\nMIRFeatureMap\nsourceFeature: CUSTOMER.COUNTRY"));
        assertTrue(alias.endsWith("MIRClassifierMap\nsourceClassifier: CUSTOMER\n"));
        // a table with a calculated column is a view over the table, which is discovered
        assertTrue(block(tree, "MIRDesignPackage name=Discovered Tables").contains("MIRClass name=ORDERS"));
        String view = block(tree, "MIRDimension name=ORDERS nativeId=T2 nativeType=Derived Table");
        assertTrue(view.contains("MIRClassifierMap\nsourceClassifier: ORDERS"));
        assertTrue(view.contains("MIRDimensionAttribute name=AMOUNT nativeId=C7 optional=true position=3\ntype: NUMERIC\nMIRFeatureMap\nsourceFeature: ORDERS.AMOUNT"));
        // A derived table's classifier map keeps its select text as the operation.
        assertTrue(tree.contains("MIRClassifierMap operation=select DBO.CUSTOMER.NAME"));
    }

    @Test
    public void parameterInitialValues() throws Exception {
        String tree = importTree(SALES);
        // A single-value parameter answer holds that value, has type text and maps to the object
        // it prompts on.
        assertEquals("MIRPromptAnswer name=Country initialValue=France\ntype: text\nMIRFeatureMap\nsourceFeature: Customer.Country\n",
                block(tree, "MIRPromptAnswer name=Country"));
        assertTrue(tree.contains("MIRPrompt name=Regions multipleSelection=true"));
        // Multiple initial values are joined with "; ".
        assertTrue(tree.contains("MIRPromptAnswer name=Regions initialValue=West; EU; FR"));
        // Numeric values are listed in brackets. The type line is matched with the indentation it
        // has in the tree.
        assertTrue(tree.contains("MIRPromptAnswer name=Amounts initialValue=[10.0, 99.5]\n        type: number"));
        // Only the presence of the attribute is checked, not its value.
        assertTrue(tree.contains("MIRPromptAnswer name=Since initialValue="));
    }

    @Test
    public void olapAndMultiSourceConnections() throws Exception {
        String olap = importTree("FILE=" + resource("olap/olap.blx"));
        // The OLAP connection gets storeType=1 and the cube as its physical name, and no schema
        // package is created.
        assertTrue(olap.contains("MIRStoreConnection name=CubeDB connection=CubeDB description=Analysis server physicalName=SalesCube storeType=1"));
        assertFalse(olap.contains("MIRDesignPackage name=Schema"));

        String multi = importTree("FILE=" + resource("multi/multi.blx"), "IMPORT_JOINS=true");
        // In the multi-source sample, each connection has its own type and version and its own
        // connection package holding its tables.
        String warehouse = block(multi, "MIRStoreConnection name=Warehouse");
        assertTrue(warehouse, warehouse.contains("systemType=Microsoft SQL Server systemTypeVersion=2008.0.0"));
        assertTrue(warehouse.contains("MIRConnectionPackage name=DBO\nimportedElement: PRODUCT"));
        assertTrue(block(multi, "MIRStoreConnection name=Shop").contains("MIRConnectionPackage name=shop\nimportedElement: STOCK"));
        // @catalog('source') finds the table of that source
        assertTrue(block(multi, "MIRDimensionAttribute name=Product").contains("sourceFeature: PRODUCT.NAME"));
        assertTrue(block(multi, "MIRMeasure name=Quantity").contains("sourceFeature: STOCK.QTY"));
        assertTrue(block(multi, "MIRJoin name=PRODUCT-STOCK").contains("sourceFeature: PRODUCT.ID\nsourceFeature: STOCK.PRODUCT_ID"));
        // Every table is found in one of the two sources, so nothing is discovered.
        assertFalse(multi.contains("Discovered Tables"));
    }
}

/*
 * Builds small universes in the temporary folder from the TABLES definitions and dimension
 * expressions, imports them and compares the lineage of chosen elements. Lineage is reduced to the
 * element's sourceFeature and sourceClassifier lines. The tests cover @Select references, column
 * forms of a dialect, how tables are found through joins, definitions or discovery, and
 * derived-table selects. They also count the "not found" warnings in the captured log, which must
 * appear once per unknown object.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import static MITI.bridges.bo.InformationDesignTool.Import.BridgeTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LineageTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * T has owner S and columns X and Z, while U has no owner. T1 and T2 are the identifiers the
     * join in the test of table lookup points to.
     */
    private static final String TABLES = "<DatabaseTable name='T' identifier='T1' owner='S'><DatabaseColumn name='X' identifier='C1' dataType='STRING'/>"
            + "<DatabaseColumn name='Z' identifier='C2' dataType='STRING'/></DatabaseTable>"
            + "<DatabaseTable name='U' identifier='T2'><DatabaseColumn name='Y' identifier='C3' dataType='STRING'/></DatabaseTable>";

    /**
     * Deletes every line that does not start with sourceFeature or sourceClassifier. For example,
     * "MIRFeatureMap\nsourceFeature: T.X\n" becomes "sourceFeature: T.X\n".
     */
    private static String sources(String tree, String start) {
        return block(tree, start).replaceAll("(?m)^(?!sourceFeature|sourceClassifier).*\n", "");
    }

    @Test
    public void importGivesTheLineageOfTheSampleUniverse() throws Exception {
        String[] tree = new String[1];
        String log = log(() -> tree[0] = importTree("FILE=" + resource("sales/sales.blx")));
        // Label draws on an object, Customer.Name, and on a column of the derived table
        // BIG_ORDERS.
        assertEquals("sourceFeature: Customer.Name\nsourceFeature: BIG_ORDERS.AMOUNT\n", sources(tree[0], "MIRDimensionAttribute name=Label"));
        // a filter's columns and the answer of its parameter; string literals and inline prompts name nothing
        assertEquals("sourceFeature: ORDERS.AMOUNT\nsourceFeature: ORDERS.STATUS\nsourceFeature: CUSTOMER.COUNTRY\nsourceFeature: Country.Country\n",
                sources(tree[0], "MIRCondition name=Large"));
        assertEquals("sourceFeature: ORDERS.DAY\n", sources(tree[0], "MIRCondition name=Year"));
        // a calculated column keeps its expression as its operation, and that gives its lineage
        assertTrue(block(tree[0], "MIRDimensionAttribute name=NET").contains("MIRFeatureMap operation=ORDERS.AMOUNT * 0.8\n"));
        assertEquals("sourceFeature: ORDERS.AMOUNT\n", sources(tree[0], "MIRDimensionAttribute name=NET"));
        // The derived table's lineage is the two tables its select reads.
        assertEquals("sourceClassifier: CUSTOMER\nsourceClassifier: ORDERS\n", sources(tree[0], "MIRDimension name=BIG_ORDERS"));
        assertTrue(block(tree[0], "MIRDesignPackage name=Discovered Tables").contains("MIRClass name=ARCHIVE"));
        assertEquals("sourceFeature: ARCHIVE.OLD_ID\n", sources(tree[0], "MIRDimensionAttribute name=Legacy"));
        // The regex "\\\\" matches one backslash. One warning splits the log into two pieces,
        // because the period that follows the match keeps the last piece from being empty, so the
        // count is 1.
        assertEquals(1, log.split("Object 'Nowhere\\\\Missing' not found").length - 1);
    }

    @Test
    public void selectFindsObjectsByQualifiedNameOrIdAndWarnsOnceForOthers() throws Exception {
        // Odd(1) needs escaping inside @Select. Escaped writes its parentheses with a § before
        // each, and the result is the plain name F.Odd(1).
        String blx = universe(this.temp.getRoot(), "<ConnectionParameter name='DBMS' value='Oracle 11'/>",
                dimension("A", "D1", "U.Y") + dimension("Odd(1)", "D2", "U.Y") + dimension("ByName", "D3", "@Select(F\\A)")
                        + dimension("ById", "D4", "@Select(D1)") + dimension("Escaped", "D5", "@Select(F\\Odd§(1§))")
                        + dimension("Unknown", "D6", "@Select(F\\Nope) + @Select(F\\Nope) + @Select(D1)"), TABLES);
        String[] tree = new String[1];
        String log = log(() -> tree[0] = importTree("FILE=" + blx));
        assertEquals("sourceFeature: F.A\n", sources(tree[0], "name=ByName"));
        assertEquals("sourceFeature: F.A\n", sources(tree[0], "name=ById"));
        assertEquals("sourceFeature: F.Odd(1)\n", sources(tree[0], "name=Escaped"));
        // Both F\Nope references are dropped, and only the reference through D1 gives lineage.
        assertEquals("sourceFeature: F.A\n", sources(tree[0], "name=Unknown"));
        // F\Nope is referenced twice but reported only once.
        assertEquals(1, log.split("Object 'F\\\\Nope' not found").length - 1);
    }

    @Test
    public void columnReferencesInTheFormsOfTheDialect() throws Exception {
        // MS SQL Server is used so that bracketed names are read as column references.
        String blx = universe(this.temp.getRoot(), "<ConnectionParameter name='DBMS' value='MS SQL Server 2008'/>",
                dimension("Bracketed", "D1", "[S].[T].[X]") + dimension("Schema", "D2", "S.T.X + U.Y") + dimension("Catalog", "D3", "DB.S.T.Z")
                        + dimension("Literal", "D4", "'S.T.X' || \"U\".\"Y\"") + dimension("Function", "D5", "S.UPPER(U.Y)"), TABLES);
        String tree = importTree("FILE=" + blx);
        assertEquals("sourceFeature: T.X\n", sources(tree, "name=Bracketed"));
        assertEquals("sourceFeature: T.X\nsourceFeature: U.Y\n", sources(tree, "name=Schema"));
        // The leading catalog DB and the schema S are both dropped, and the column resolves to
        // T.Z.
        assertEquals("sourceFeature: T.Z\n", sources(tree, "name=Catalog"));
        // Neither the single-quoted literal nor the double-quoted pair yields a column here.
        assertEquals("", sources(tree, "name=Literal"));
        // S.UPPER is a function call, so only its argument U.Y is lineage.
        assertEquals("sourceFeature: U.Y\n", sources(tree, "name=Function"));
        // Every reference resolves to a defined table, so nothing is discovered.
        assertFalse(tree.contains("Discovered Tables"));
    }

    @Test
    public void tablesAreFoundInTheJoinThenDefinedThenDiscovered() throws Exception {
        String blx = universe(this.temp.getRoot(), "<ConnectionParameter name='DBMS' value='Oracle 11'/>",
                dimension("Unowned", "D1", "T.X") + dimension("Missing", "D2", "U.MISSING") + dimension("New", "D3", "NEW.COL"),
                TABLES + "<SQLJoin identifier='J1' expression='T.Z = U.Y' leftTable='T1' rightTable='T2' cardinality='C1_N' outerType='OUTER_NONE'/>");
        String[] tree = new String[1];
        String log = log(() -> tree[0] = importTree("FILE=" + blx, "IMPORT_JOINS=true"));
        // the join's roles give the table of the schema S; elsewhere T without schema is discovered
        assertEquals("sourceFeature: T.Z\nsourceFeature: U.Y\n", sources(tree[0], "MIRCondition name=Condition"));
        String discovered = block(tree[0], "MIRDesignPackage name=Discovered Tables");
        // The unqualified T.X outside the join does not match the defined S.T, so a discovered T
        // is created. It holds only X, because Z is used only in the join.
        assertTrue(discovered, discovered.contains("MIRClass name=T "));
        assertTrue(discovered.contains("MIRAttribute name=X "));
        assertFalse(discovered.contains("name=Z"));
        // a column missing from a defined table is reported, one of a discovered table is created
        assertTrue(log.contains("WARNING: Object 'U.MISSING' not found."));
        assertEquals("", sources(tree[0], "name=Missing"));
        assertTrue(discovered.contains("MIRClass name=NEW "));
        assertEquals("sourceFeature: NEW.COL\n", sources(tree[0], "name=New"));
    }

    @Test
    public void derivedTableSelectGivesItsSourceTables() throws Exception {
        String blx = universe(this.temp.getRoot(), "<ConnectionParameter name='DBMS' value='Oracle 11'/>", dimension("A", "D1", "U.Y"), TABLES
                + "<DerivedTable name='DT' identifier='T3' expression=\"select a.X from S.T a, U b join V c on b.Y = c.Y where 'from Q' = upper(a.X)\"/>");
        String tree = importTree("FILE=" + blx);
        assertEquals("sourceClassifier: T\nsourceClassifier: U\nsourceClassifier: V\n", sources(tree, "MIRDimension name=DT"));
        // T and U are defined, so only V has to be discovered.
        assertTrue(block(tree, "MIRDesignPackage name=Discovered Tables").contains("MIRClass name=V "));
        assertFalse(tree.contains("name=Q "));
    }
}

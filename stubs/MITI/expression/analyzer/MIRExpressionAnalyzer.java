// Stand-in for the host's expression analyzer: the SQL dialect of a system type.
package MITI.expression.analyzer;

public class MIRExpressionAnalyzer {

    /** "SQLSERVER" for SQL Server, "MYSQL" for MySQL, else "SQL". */
    public static String getExpressionDatabaseType(String systemType) {
        String s = systemType == null ? "" : systemType.toLowerCase();
        return s.contains("sql server") ? "SQLSERVER" : s.contains("mysql") ? "MYSQL" : "SQL";
    }
}

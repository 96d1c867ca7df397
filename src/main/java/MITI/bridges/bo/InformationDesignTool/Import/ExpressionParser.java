/*
 * Scans an expression once, left to right, with no tokenizer: each character decides whether a
 * string literal, an @ function, a number, a name or a punctuation mark is consumed. Names are
 * read as dotted lists of plain or quoted parts. What a name becomes depends on the public context
 * field, which callers set before calling parse, and on two local flags that track a FROM list in
 * context 1. All lookups and creation of features and tables go through the bridge.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRJoin;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the references of the universe's expressions into lineage. In context 0, the business objects
 * (@Select), the parameters (@Prompt) and the columns an expression names become sources of its feature map. In
 * context 1, the tables after FROM or JOIN in a derived table's SELECT become sources of its classifier map.
 * String literals are skipped.
 */
public class ExpressionParser {

    private static final String DATA_FEDERATOR_CATALOG = "_DFCATALOG_";

    public int context = 0;
    /**
     * Passed only by addColumn to findTable, so the tables of columns are looked up among this
     * join's roles first; addTable always passes null.
     */
    public MIRJoin joinContext = null;

    private final MIRLogger logger;
    private final MIRBoInformationDesignToolImport bridge;
    private char quoteStart = '"';
    private char quoteEnd = '"';

    public ExpressionParser(MIRLogger logger, MIRBoInformationDesignToolImport bridge) {
        this.logger = logger;
        this.bridge = bridge;
    }

    /**
     * Takes a dialect of MIRExpressionAnalyzer.getExpressionDatabaseType, which decides the identifier quotes.
     */
    public void setDatabaseType(String databaseType) {
        if ("SQLSERVER".equals(databaseType)) {
            this.quoteStart = '[';
            this.quoteEnd = ']';
        } else if ("MYSQL".equals(databaseType)) {
            this.quoteStart = '`';
            this.quoteEnd = '`';
        } else {
            this.quoteStart = '"';
            this.quoteEnd = '"';
        }
    }

    public void parse(MIRFeatureMap featureMap) {
        parse(featureMap.getOperation(), featureMap, null);
    }

    public void parse(MIRClassifierMap classifierMap) {
        parse(classifierMap.getOperation(), null, classifierMap);
    }

    private void parse(String expression, MIRFeatureMap featureMap, MIRClassifierMap classifierMap) {
        if (expression == null || expression.isEmpty()) {
            return;
        }
        this.logger.log("DEBUG", "Parsing " + expression, null);
        // fromList is true between FROM and the next clause keyword or parenthesis, so a comma
        // there starts another table; expectTable marks that the next name is a table.
        boolean fromList = false;
        boolean expectTable = false;
        int i = 0;
        while (i < expression.length()) {
            char c = expression.charAt(i);
            if (c == '\'') {
                i = skipString(expression, i);
            } else if (c == '@') {
                int open = expression.indexOf('(', i);
                // The function name is everything between @ and the next '(', trimmed; with no '('
                // it is empty, and the @ is just stepped over.
                String function = open < 0 ? "" : expression.substring(i + 1, open).trim();
                if (this.context == 0 && (function.equalsIgnoreCase("Select") || function.equalsIgnoreCase("Prompt"))) {
                    int close = findClose(expression, open);
                    String argument = expression.substring(open + 1, close).trim();
                    if (function.equalsIgnoreCase("Select")) {
                        // The argument is resolved as a business object name after
                        // removeEscapeCharacters; a name that resolves to nothing is passed to
                        // complainObjectNotFound.
                        addObject(MIRBoInformationDesignToolImport.removeEscapeCharacters(argument), featureMap);
                    } else if (argument.indexOf(',') < 0) {
                        // an inline prompt, with a question and options, names no parameter
                        MIRBridgeLib.addSourceFeature(featureMap, this.bridge.getParameter(MIRBridgeLib.removeQuotes(argument)));
                    }
                    // Resumes after the closing parenthesis, so nothing inside @Select or @Prompt
                    // is read again as a column or table.
                    i = close + 1;
                } else {
                    // the arguments of the other functions are parsed as SQL
                    i++;
                }
            } else if (Character.isDigit(c)) {
                // A number is consumed together with its letters and dots, so 0.8 or 1e5 never
                // yields name parts like 8 or e5; a name read here therefore never begins with a
                // digit.
                while (i < expression.length() && (Character.isLetterOrDigit(expression.charAt(i)) || expression.charAt(i) == '.')) {
                    i++;
                }
            } else if (c == this.quoteStart || isNameChar(c)) {
                List<String> parts = new ArrayList<String>();
                i = readName(expression, i, parts);
                int next = i;
                while (next < expression.length() && Character.isWhitespace(expression.charAt(next))) {
                    next++;
                }
                if (next < expression.length() && expression.charAt(next) == '(') {
                    // a function call
                    expectTable = false;
                } else if (this.context == 1) {
                    String word = parts.size() == 1 ? parts.get(0).toUpperCase() : "";
                    if (expectTable) {
                        addTable(parts, classifierMap);
                        expectTable = false;
                    } else if (word.equals("FROM")) {
                        // For SELECT a FROM S.T1 x, T2 JOIN T3 ON …, the tables S.T1, T2 (after
                        // the comma) and T3 are added; the alias x is ignored because S.T1 already
                        // cleared expectTable.
                        fromList = expectTable = true;
                    } else if (word.equals("JOIN")) {
                        fromList = false;
                        expectTable = true;
                    } else if (word.matches("WHERE|GROUP|ORDER|HAVING|UNION|ON|LEFT|RIGHT|INNER|FULL|CROSS")) {
                        fromList = false;
                    }
                } else if (parts.size() >= 2) {
                    // In context 0 only names with at least two parts count as columns; a bare
                    // name such as an alias or a keyword is ignored.
                    addColumn(parts, featureMap);
                }
            } else {
                if (c == ',' && fromList) {
                    expectTable = true;
                } else if (c == '(' || c == ')') {
                    // Any parenthesis ends the FROM list and a pending table, so in FROM (SELECT …
                    // FROM T) only the inner FROM adds T.
                    fromList = expectTable = false;
                }
                i++;
            }
        }
    }

    private boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
    }

    private int skipString(String expression, int start) {
        int end = expression.indexOf('\'', start + 1);
        return end < 0 ? expression.length() : end + 1;
    }

    /**
     * The closing parenthesis of a function whose arguments start after open: nested parentheses and string literals
     * are skipped, and so is a character escaped by '§'.
     */
    private int findClose(String expression, int open) {
        int depth = 0;
        int i = open + 1;
        while (i < expression.length()) {
            char c = expression.charAt(i);
            // The character after § is skipped unread, so an escaped parenthesis does not change
            // the depth.
            if (c == '§') {
                i++;
            } else if (c == '\'') {
                // skipString returns the index after the closing quote; the -1 offsets the i++
                // below.
                i = skipString(expression, i) - 1;
            } else if (c == '(') {
                depth++;
            } else if (c == ')') {
                if (depth == 0) {
                    return i;
                }
                depth--;
            }
            i++;
        }
        // Without a matching ')' the length is returned, so the argument runs to the end and parse
        // stops.
        return expression.length();
    }

    /**
     * Reads a dotted name of plain or quoted parts from start, and returns the index after it.
     */
    private int readName(String expression, int start, List<String> parts) {
        int i = start;
        while (true) {
            if (expression.charAt(i) == this.quoteStart) {
                int end = expression.indexOf(this.quoteEnd, i + 1);
                if (end < 0) {
                    end = expression.length();
                }
                parts.add(expression.substring(i + 1, end));
                i = Math.min(end + 1, expression.length());
            } else {
                int begin = i;
                while (i < expression.length() && isNameChar(expression.charAt(i))) {
                    i++;
                }
                parts.add(expression.substring(begin, i));
            }
            // A dot continues the name only when a quote or a name character follows it, so a
            // trailing "T." stops at the dot.
            if (i + 1 < expression.length() && expression.charAt(i) == '.'
                    && (expression.charAt(i + 1) == this.quoteStart || isNameChar(expression.charAt(i + 1)))) {
                i++;
            } else {
                return i;
            }
        }
    }

    private void addObject(String name, MIRFeatureMap featureMap) {
        MIRFeature feature = this.bridge.getFeatureByQualifiedName(name);
        if (feature == null) {
            feature = this.bridge.getBusinessFeatureByNativeId(name);
        }
        if (feature == null) {
            this.bridge.complainObjectNotFound(name);
        } else {
            MIRBridgeLib.addSourceFeature(featureMap, feature);
        }
    }

    private void addColumn(List<String> parts, MIRFeatureMap featureMap) {
        // parts is changed in place: the column is removed, so the last part left is the table.
        // For example, [S, T, C] gives column C and table T, and findOrCreateTable then sees [S,
        // T].
        String column = parts.remove(parts.size() - 1);
        String table = parts.get(parts.size() - 1);
        MIRClassifier classifier = findOrCreateTable(parts, this.joinContext);
        if (classifier == null) {
            return;
        }
        MIRFeature feature = this.bridge.findColumn(classifier, column);
        if (feature == null && classifier instanceof MIRClass) {
            // A missing column is created only when isTableDefined is false; otherwise
            // table.column is passed to complainObjectNotFound.
            if (this.bridge.isTableDefined((MIRClass) classifier)) {
                this.bridge.complainObjectNotFound(table + "." + column);
            } else {
                feature = this.bridge.createColumn((MIRClass) classifier, column);
            }
        }
        MIRBridgeLib.addSourceFeature(featureMap, feature);
    }

    private void addTable(List<String> parts, MIRClassifierMap classifierMap) {
        MIRBridgeLib.addSourceClassifier(classifierMap, findOrCreateTable(parts, null));
    }

    /**
     * The table named by [[catalog.]schema.]table, looked for first among the roles of the join when one is given;
     * a table that is not found is created. Null when the parts name a catalog only.
     */
    private MIRClassifier findOrCreateTable(List<String> parts, MIRJoin join) {
        // [_DFCATALOG_A, S, T] gives catalog _DFCATALOG_A, schema S and table T; [C, S, T] gives
        // catalog C; [S, T] gives schema S and an empty catalog. With four or more parts only the
        // last three count.
        String catalog = parts.get(0).startsWith(DATA_FEDERATOR_CATALOG) ? parts.remove(0) : "";
        int size = parts.size();
        if (size == 0) {
            return null;
        }
        String table = parts.get(size - 1);
        String schema = size > 1 ? parts.get(size - 2) : "";
        if (size > 2) {
            catalog = parts.get(size - 3);
        }
        MIRClassifier classifier = this.bridge.findTable(join, catalog, schema, table);
        return classifier != null ? classifier : this.bridge.createTable(catalog, schema, table);
    }
}

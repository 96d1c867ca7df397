// Stand-in for the host's logger: one logger that writes "LEVEL: text" to stderr.
package MITI.util.log;

public class MIRLogger {

    private static final MIRLogger logger = new MIRLogger();

    public static MIRLogger getLogger() {
        return logger;
    }

    public void log(String level, String text, Throwable cause) {
        System.err.println(level + ": " + text);
    }
}

// Stand-in for the host's message type, shared by BLIB, MBCM and the bridge's MBI_BOIDT: a parameter, a value or a
// message whose level comes from the prefix of its id (ERR_, WRN_, STS_, DBG_).
package MITI.messages;

import MITI.util.log.MIRLogger;

import java.text.MessageFormat;

public class MIRMessage {

    private final String id;
    private final String text;

    public MIRMessage(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return this.id;
    }

    public String getParameterId() {
        return this.id.startsWith("BP_") ? this.id.substring(3) : this.id;
    }

    public String getMessage(Object... args) {
        return MessageFormat.format(this.text, args);
    }

    public void log(Object... args) {
        log((Throwable) null, args);
    }

    public void log(Throwable cause, Object... args) {
        String level = "INFO";
        if (this.id.startsWith("ERR_")) {
            level = "ERROR";
        } else if (this.id.startsWith("WRN_")) {
            level = "WARNING";
        } else if (this.id.startsWith("STS_")) {
            level = "STATUS";
        } else if (this.id.startsWith("DBG_")) {
            level = "DEBUG";
        }
        MIRLogger.getLogger().log(level, getMessage(args), cause);
    }
}

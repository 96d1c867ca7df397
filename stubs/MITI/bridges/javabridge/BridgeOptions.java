// Stand-in for the host's bridge options: the NAME=VALUE parameters a bridge is called with.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.messages.MIRMessage;

import java.util.HashMap;
import java.util.Map;

public class BridgeOptions {

    private final Map<String, String> values = new HashMap<String, String>();

    public void setValue(String parameterId, String value) {
        this.values.put(parameterId, value);
    }

    public boolean hasOption(MIRMessage parameter) {
        return !getValue(parameter).isEmpty();
    }

    public String getValue(MIRMessage parameter) {
        String value = this.values.get(parameter.getParameterId());
        return value == null ? "" : value;
    }

    public String getValue(MIRMessage parameter, boolean required) throws MIRException {
        String value = getValue(parameter);
        if (required && value.isEmpty()) {
            throw new MIRException("Missing value for parameter " + parameter.getParameterId());
        }
        return value;
    }

    public boolean getBooleanValue(MIRMessage parameter) {
        return "true".equalsIgnoreCase(getValue(parameter));
    }
}

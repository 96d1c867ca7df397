// Stand-in for the host's setup: where the bridge may write temporary files.
package MITI.bridges.mimb;

import java.io.File;

public class MIRSetup {

    private static final MIRSetup setup = new MIRSetup();

    public static MIRSetup getDefault() {
        return setup;
    }

    public File getTempDirectory() {
        return new File(System.getProperty("java.io.tmpdir"));
    }
}

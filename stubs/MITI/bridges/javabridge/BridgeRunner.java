// Stand-in for the host program that loads the bridge: builds the options from NAME=VALUE arguments, runs one job
// and prints its result to stdout.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.bridges.bo.InformationDesignTool.Import.MIRBoInformationDesignToolImport;
import MITI.sdk.MIRDirectoryStructureModel;

public class BridgeRunner {

    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: BridgeRunner import|test|browse|checksum NAME=VALUE...");
            System.exit(2);
        }
        BridgeOptions options = new BridgeOptions();
        for (int i = 1; i < args.length; i++) {
            int equals = args[i].indexOf('=');
            options.setValue(args[i].substring(0, equals), args[i].substring(equals + 1));
        }
        MIRBoInformationDesignToolImport bridge = new MIRBoInformationDesignToolImport();
        try {
            switch (args[0]) {
                case "import":
                    System.out.print(bridge.run(options).toTree());
                    break;
                case "test":
                    System.out.println(bridge.test(options));
                    break;
                case "browse":
                    MIRDirectoryStructureModel structure = bridge.browse("", options);
                    System.out.print(structure == null ? "" : structure.toTree());
                    break;
                case "checksum":
                    System.out.println(bridge.compute(bridge.run(options)));
                    break;
                default:
                    System.err.println("unknown job: " + args[0]);
                    System.exit(2);
            }
        } catch (MIRException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}

// Stand-in for the host's interface of a bridge that computes a model checksum.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.checksum.MixChecksum;

public interface ModelChecksum {

    MixChecksum compute(MIRModel model) throws MIRException;
}

// Stand-in for the host's detailed model checksum: a SHA-256 of the model's printed tree.
package MITI.sdk.mix.checksum;

import MITI.sdk.MIRModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class DetailedChecksum implements MixChecksum {

    private String value = "";

    public void compute(MIRModel model) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(model.toTree().getBytes(StandardCharsets.UTF_8));
            this.value = HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() { return this.value; }
}

// Stand-in for the host's model checksum; toString() gives its value.
package MITI.sdk.mix.checksum;

public interface MixChecksum {
}

// Stand-in for the host's metadata model: a structural feature (a column or a business object).
package MITI.sdk;

public abstract class MIRStructuralFeature extends MIRFeature {
}

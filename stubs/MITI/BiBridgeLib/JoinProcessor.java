// Stand-in for the host's BI bridge library: names the joins of a model.
package MITI.BiBridgeLib;

import MITI.sdk.MIRElement;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRModel;

import java.util.Comparator;
import java.util.stream.Collectors;

public class JoinProcessor {

    private final MIRModel model;

    public JoinProcessor(MIRModel model) {
        this.model = model;
    }

    /** Names each join without a name after its role classifiers, left role first: LEFT-RIGHT. */
    public void run() {
        for (MIRElement e : this.model.tree()) {
            if (e instanceof MIRJoin && e.getName().isEmpty()) {
                MIRJoin join = (MIRJoin) e;
                join.setName(join.getJoinRoles().stream().sorted(Comparator.comparing((MIRJoinRole r) -> !r.getLeft()))
                        .map(r -> r.getClassifier().getName()).collect(Collectors.joining("-")));
            }
        }
    }
}

/*
 * Stand-in for the Facebook SDK's on-device model (its internals, which the app's shared callbacks
 * reach under this name): the model of a set of weights.
 */
package e3;

import java.util.Collections;
import java.util.Map;

public class b_2 {
    private final Map<String, a_2> weights;

    /** The second argument is unused: the callers pass null. */
    public b_2(Map<String, a_2> weights, Object unused) {
        this.weights = weights;
    }

    /** The model's names for weights that the model file names otherwise: none here. */
    public static Map<String, String> a() {
        return Collections.emptyMap();
    }
}

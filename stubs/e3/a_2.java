/*
 * Stand-in for the Facebook SDK's model tensor (its internals, which the app's shared callbacks
 * reach under this name): the floats of a shape.
 */
package e3;

public class a_2 {
    private final float[] data;

    public a_2(int[] shape) {
        int size = 1;
        for (int dimension : shape) size *= dimension;
        data = new float[size];
    }

    public float[] a() {
        return data;
    }
}

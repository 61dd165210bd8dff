/*
 * Stand-in for the reflection helper that util.reflect.TypeToken reaches under this name in the
 * Kotlin runtime's package.
 */
package kotlin.jvm.internal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class y_2 {
    private y_2() {}

    /** The type argument at index that the class gives its generic superclass. */
    public static Type e(Class<?> cls, int index) {
        return ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[index];
    }
}

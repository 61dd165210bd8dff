/*
 * Abstract Type holding a type resolved from its runtime class at construction; toString prints
 * it.
 */
package util.reflect

import java.lang.reflect.Type
import kotlin.jvm.internal.y_2

abstract class TypeToken<T> : Type {
    /** 子类的泛型参数 */
    val type: Type = y_2.e(javaClass, 0)

    override fun toString(): String {
        return type.toString()
    }
}

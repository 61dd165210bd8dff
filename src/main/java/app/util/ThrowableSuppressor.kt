/*
 * Attaches one Throwable to another as suppressed through reflection. It looks up Throwable's
 * addSuppressed and getSuppressed once, in a holder object initialised on first use; if
 * addSuppressed isn't found, addSuppressed does nothing.
 */
package app.util

import strategy.DefaultSuppressStrategy
import strategy.SuppressStrategy
import java.lang.reflect.Method

open class ThrowableSuppressor {
    private object SuppressedMethodHolder {
        /**
         * Matches only the overload taking exactly one Throwable.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
           it.name == "addSuppressed" && it.parameterTypes.singleOrNull()  == Throwable::class.java
        }

        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }

    }

    open fun createStrategy(): SuppressStrategy {
        return DefaultSuppressStrategy()
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

}

/*
 * Wraps class lookup, method lookup and invocation so that failures come back as null instead of
 * exceptions. Expected failures are dropped silently: a missing class or method, denied access, or
 * an exception thrown inside the invoked method. Any other throwable is handed to CrashGuard. Once
 * CrashGuard flags this class, every call returns null without trying. A null result therefore
 * cannot be told apart from a method that really returned null.
 */
package app.iap.util

import crash.CrashGuard
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.jvm.JvmStatic

object ReflectionUtils {
    @JvmStatic
    fun findClass(className: String): Class<*>? {
        if (CrashGuard.isCrashing(ReflectionUtils::class.java)) return null
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            null
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun getDeclaredMethodOrNull(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
        if (CrashGuard.isCrashing(ReflectionUtils::class.java)) return null
        return try {
            try {
                clazz.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun getMethodOrNull(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
        if (CrashGuard.isCrashing(ReflectionUtils::class.java)) return null
        return try {
            return try {
                clazz.getMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, instance: Any?, vararg args: Any): Any? {
        if (CrashGuard.isCrashing(ReflectionUtils::class.java)) return null
        return try {
            // clazz.cast throws ClassCastException for an instance of the wrong type, which ends
            // up with CrashGuard and null. A null instance is passed through for static methods.
            val obj = if (instance != null) clazz.cast(instance) else instance
            try {
                method.invoke(obj, *args)
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InvocationTargetException) {
                null
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }
}

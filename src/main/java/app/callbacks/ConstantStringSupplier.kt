/*
 * Function object that returns the captured string on every call.
 */
package app.callbacks

internal class ConstantStringSupplier(private val value: String) : () -> String {
    override fun invoke(): String = value
}

/*
 * A shared stateless callback that does nothing, for places requiring one.
 */
package com.lin.moduleav.liver

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}

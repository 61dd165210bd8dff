/*
 * Appends a space-padded image tag for the given source to the shared buffer and counts it,
 * without any condition.
 */
package com.lin.moduleav.adapter

import kotlin.jvm.internal.Ref

internal class ImageTagAppenderE(
    private val counter: Ref.IntRef,
    private val buffer: StringBuffer
) : (String) -> Unit {
    override fun invoke(it: String) {
        counter.element++
        buffer.append(" <img src='" + it + "'> ")
    }
}

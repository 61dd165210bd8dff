/*
 * Supplies the fixed path it was built with, on every call.
 */
package com.lin.modulemain.service

internal class SelfPathSupplier(
    private val path: String
) : () -> String {
    override fun invoke(): String {
        return path
    }
}

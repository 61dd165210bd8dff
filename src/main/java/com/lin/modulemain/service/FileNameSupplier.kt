/*
 * Supplies the stored name prefixed by the path separator, e.g. /a.zip.
 */
package com.lin.modulemain.service

import java.io.File

internal class FileNameSupplier(
    private val name: String
) : () -> String {
    override fun invoke(): String {
        return File.separator + name
    }
}

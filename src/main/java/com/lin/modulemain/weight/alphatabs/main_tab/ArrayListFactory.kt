/*
 * Supplies a lambda that creates a new, empty ArrayList on every call.
 */
package com.lin.modulemain.weight.alphatabs.main_tab

internal val ARRAY_LIST_FACTORY: () -> Any = { ArrayList<Any?>() }

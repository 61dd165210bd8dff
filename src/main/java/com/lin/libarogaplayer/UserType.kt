/*
 * Pairs each constant with an Int code; LIVER and LOW share 1, and AUDIENCE and ULTRA_LOW share 2.
 */
package com.lin.libarogaplayer

enum class UserType(val value:Int) {
    LIVER(1),
    AUDIENCE(2),
    LOW(1),
    ULTRA_LOW(2)
}

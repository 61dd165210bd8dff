package com.lin.moduleav.gift

/** The gift panel's tabs; the server's gift list takes the ordinal as its type. */
enum class GiftTypeMenu {
    HOT, POPULAR, VIP, SPECIAL, PACKAGE
}

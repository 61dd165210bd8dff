package permission

/** How a permission request ended. */
enum class PermissionResult {
    GRANTED, REFUSED, REFUSED_FOREVER
}

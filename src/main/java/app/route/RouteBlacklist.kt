/*
 * Tracks failed routes in an insertion-ordered set; every method locks the instance, so adds,
 * removals and lookups from several threads stay consistent.
 */
package app.route

import okhttp3.Route as i0_2

class RouteBlacklist {
    private val failedRoutes = LinkedHashSet<i0_2>()

    @Synchronized
    fun removeFailedRoute(route: i0_2) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun addFailedRoute(failedRoute: i0_2) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized
    fun hasFailedRoute(failedRoute: i0_2): Boolean {
        return failedRoute in failedRoutes
    }
}

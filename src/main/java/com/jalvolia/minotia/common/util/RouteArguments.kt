/*
 * Appends query arguments to a navigation route.
 */
package com.jalvolia.minotia.common.util

/**
 * The route [destination] with [arguments] appended as query arguments, e.g. "home" and
 * {sheetRoute=playercardsheet} give "home?sheetRoute=playercardsheet". A route that already has
 * arguments gets the new ones after "&"; no arguments leave the route as it is.
 */
fun appendRouteArguments(destination: String, arguments: Map<String, String>): String {
    if (arguments.isEmpty()) return destination
    // Any '?' means the route already has a query. For example, "home?a=1" with {b=2} gives
    // "home?a=1&b=2".
    val separator = if (destination.contains('?')) "&" else "?"
    // Keys and values are added unencoded, in the map's iteration order.
    return destination + separator + arguments.entries.joinToString("&") { "${it.key}=${it.value}" }
}

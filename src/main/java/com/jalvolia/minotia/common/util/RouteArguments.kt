package com.jalvolia.minotia.common.util

import android.net.Uri

/** Builds navigation routes with query arguments. */
object RouteArgs {
    /** Appends `key=value` as a query argument: `home` becomes `home?key=value`, then `&key2=...`. */
    fun appendArg(path: String, key: String, value: String): String {
        val separator = if (path.contains('?')) "&" else "?"
        return "$path$separator$key=${Uri.encode(value)}"
    }
}

/** Appends every entry of [arguments] to [destination] as a query argument, in order. */
fun appendRouteArguments(destination: String, arguments: Map<String, String>): String =
    arguments.entries.fold(destination) { route, (key, value) -> RouteArgs.appendArg(route, key, value) }

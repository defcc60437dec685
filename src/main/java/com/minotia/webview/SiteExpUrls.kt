/*
 * Rewrites one query value of a link by rebuilding its query item by item.
 */
package com.minotia.webview

import android.net.Uri

/**
 * This link with its intendedSiteExp query value replaced by [siteExp]; other query items keep
 * their order and values, and a link without that item is returned as it is.
 */
fun String.withSiteExp(siteExp: String): String {
    val uri = Uri.parse(this)
    if (uri.getQueryParameter(SITE_EXP_QUERY_ITEM) == null) return this
    // clearQuery keeps the scheme, host, path and fragment, and appendQueryParameter encodes the
    // decoded values again.
    val builder = uri.buildUpon().clearQuery()
    uri.queryParameterNames.forEach { name ->
        if (name == SITE_EXP_QUERY_ITEM) {
            // Repeated intendedSiteExp items collapse into one: ?a=1&intendedSiteExp=x becomes
            // ?a=1&intendedSiteExp=y for siteExp "y".
            builder.appendQueryParameter(name, siteExp)
        } else {
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
    }
    return builder.build().toString()
}

private const val SITE_EXP_QUERY_ITEM = "intendedSiteExp"

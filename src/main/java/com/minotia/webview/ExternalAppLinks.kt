/*
 * Five string fields for one app link, and every field has a default, so a no-argument constructor
 * exists.
 */
package com.minotia.webview

import androidx.annotation.Keep

@Keep
data class ExternalAppLinks(
    val appName: String = "",
    val appURLScheme: String = "",
    val packageName: String = "",
    val playStoreURLString: String = "",
    val webURLString: String = ""
)

/*
 * Holds a list of ExternalAppLinks that defaults to three entries, each giving an app's name, URL
 * scheme, package, store address and web address.
 */
package com.minotia.webview

import androidx.annotation.Keep

@Keep
data class AppLinkConfig(
    val externalAppLinks: List<ExternalAppLinks> = listOf(*
        arrayOf(
            ExternalAppLinks(
                appName = "Acme Wagers",
                appURLScheme = "acmewagers",
                packageName = "com.acme.wagers",
                playStoreURLString = "https://play.google.com/store/apps/details?id=com.acme.wagers",
                webURLString = "https://wagers.acme.example"
            ),
            ExternalAppLinks(
                appName = "Acme Tables",
                appURLScheme = "acmetables",
                packageName = "com.acme.tables",
                playStoreURLString = "https://play.google.com/store/apps/details?id=com.acme.tables",
                webURLString = "https://tables.acme.example"
            ),
            ExternalAppLinks(
                appName = "Acme Leagues",
                appURLScheme = "acme",
                packageName = "com.acme.leagues",
                playStoreURLString = "https://play.google.com/store/apps/details?id=com.acme.leagues",
                webURLString = "https://acme.example/lobby"
            )
        )
    )
)

/*
 * Describes each kind of link the app handles by its schemes, host and path regexes. It also pairs
 * a pattern with a navigation route and the link kinds it applies to. Link matching reads these
 * values. A kind with an empty pattern list gets its paths from AppDeepLinkPatterns.
 */
package com.jalvolia.minotia.linkHandling

/**
 * The kinds of links the app handles. [scheme] and [host] say where links of the kind live (an
 * empty host: the scheme's own paths); [patterns] are the path regexes of the kinds that are not
 * listed in [AppDeepLinkPatterns].
 */
enum class LinkType(val scheme: List<String>, val host: String, val patterns: List<String>) {
    DEEPLINK(listOf("dkpsx"), "", emptyList()),
    APPLINK(listOf("https", "http"), "links.app-host.example", emptyList()),
    WEBLINK(listOf("dkpsx", "https", "http"), "links.app-host.example", listOf("^weblink")),
    OPTINLINK(listOf("dkpsx", "https", "http"), "links.app-host.example", listOf("^optin/")),
    /**
     * The ^ anchors the pattern at the path's start, and /?$ accepts the bare path with or without
     * one trailing slash: login and login/ match, login/x does not.
     */
    LOGINLINK(listOf("dkpsx", "https", "http"), "links.app-host.example", listOf("^login/?$")),
    DEPOSITLINK(listOf("dkpsx", "https", "http"), "links.app-host.example", listOf("^deposit/?$")),
    WITHDRAWLINK(listOf("dkpsx", "https", "http"), "links.app-host.example", listOf("^withdraw/?$")),
    NOTIFICATIONSETTINGSLINK(listOf("dkpsx", "https", "http"), "links.app-host.example", listOf("^notificationsettings")),
}

/** One link path: [pattern] recognises it, [path] is its navigation route, for [linkTypes]. */
data class LinkPattern(val pattern: String, val path: String, val linkTypes: List<LinkType>)

/** Reads a value the app keeps in the user's token or config (e.g. the web view config). */
typealias JwtProvider<T> = () -> T

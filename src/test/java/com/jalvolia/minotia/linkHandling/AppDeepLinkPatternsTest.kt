/*
 * Builds the NavDeepLink patterns of an AppDeepLinkPatterns group and matches a link against them.
 * Both custom-scheme deep links and app links on the app-link host must give their path arguments,
 * and the home group must hold the bare host.
 */
package com.jalvolia.minotia.linkHandling

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDeepLinkPatternsTest {
    /**
     * firstNotNullOfOrNull stops at the first pattern whose getMatchingArguments is non-null, and
     * gives null when no pattern matches. The empty map declares no argument types.
     */
    private fun arguments(group: AppDeepLinkPatterns, link: String) =
        AppDeepLinkPatterns.buildDeepLinkPatterns(group)
            .firstNotNullOfOrNull { it.getMatchingArguments(Uri.parse(link), emptyMap()) }

    @Test
    fun deepAndAppLinksBecomeNavDeepLinksWithTheirArguments() {
        // The segments after mypicks fill tab, lineupId and lineupAction in order: "live",
        // "abc123" and "edit".
        val deep = arguments(AppDeepLinkPatterns.MYPICKS, "dkpsx://mypicks/live/abc123/edit")
        assertEquals("live", deep?.getString("tab"))
        assertEquals("abc123", deep?.getString("lineupId"))
        assertEquals("edit", deep?.getString("lineupAction"))

        // The app-link form with one segment fills only tab, here "recent".
        val app = arguments(AppDeepLinkPatterns.MYPICKS, "https://links.app-host.example/mypicks/recent")
        assertEquals("recent", app?.getString("tab"))

        // The app link host alone opens the home.
        val patterns = AppDeepLinkPatterns.buildDeepLinkPatterns(AppDeepLinkPatterns.HOME).map { it.uriPattern }
        assertTrue(patterns.contains("https://links.app-host.example"))
    }
}

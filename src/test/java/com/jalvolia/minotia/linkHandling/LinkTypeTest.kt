/*
 * Sorts links with LinkHandlerSystem.parseLinkType. The app scheme gives DEEPLINK or LOGINLINK,
 * and the app-link host's deposit and optin paths give DEPOSITLINK and OPTINLINK.
 */
package com.jalvolia.minotia.linkHandling

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkTypeTest {
    private fun type(link: String) = LinkHandlerSystem.parseLinkType(Uri.parse(link))

    @Test
    fun linksAreSortedByKind() {
        assertEquals(LinkType.DEEPLINK, type("dkpsx://mypicks/upcoming"))
        assertEquals(LinkType.LOGINLINK, type("dkpsx://login"))
        assertEquals(LinkType.DEPOSITLINK, type("https://links.app-host.example/deposit"))
        assertEquals(LinkType.OPTINLINK, type("https://links.app-host.example/optin/123"))
        // The same deposit path on another host has no link type, so the host is part of the
        // decision.
        assertNull(type("https://elsewhere.example/deposit"))
    }
}

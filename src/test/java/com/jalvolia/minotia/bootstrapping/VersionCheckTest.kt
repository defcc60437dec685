/*
 * Checks requiresUpdate on three inputs: no config, and a blocked-versions list outside the web
 * redirect, both give false; true comes only when the web redirect's own list holds the installed
 * version code.
 */
package com.jalvolia.minotia.bootstrapping

import com.jalvolia.minotia.common.minapp.VersionBlockConfig
import com.jalvolia.minotia.common.minapp.WebRedirect
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionCheckTest {
    @Test
    fun updateIsRequiredOnlyWhenTheWebRedirectBlocksTheInstalledVersion() {
        assertFalse(requiresUpdate(null))
        assertFalse(requiresUpdate(VersionBlockConfig(blockedVersions = listOf(INSTALLED_VERSION_CODE))))
        assertTrue(requiresUpdate(VersionBlockConfig(webRedirect = WebRedirect(blockedVersions = listOf(INSTALLED_VERSION_CODE)))))
    }
}

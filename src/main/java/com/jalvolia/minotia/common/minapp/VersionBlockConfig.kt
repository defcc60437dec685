/*
 * Bundles a minimum version, blocked versions, an alert and a web redirect, all defaulted.
 */
package com.jalvolia.minotia.common.minapp

import androidx.annotation.Keep

@Keep
data class VersionBlockConfig(
    val minimumVersion: Long = 0L,
    val blockedVersions: List<Long> = listOf(),
    val blockedAlert: BlockedAlert = BlockedAlert(),
    val webRedirect: WebRedirect = WebRedirect(),
)

/*
 * Bundles an external id with the app's name and version as strings.
 */
package com.minotia.ftue.model

import androidx.annotation.Keep

@Keep
data class NativeUserBonusOfferOptInCommand(
    val externalId: String = "",
    val appName: String = "",
    val appVersion: String = ""
)

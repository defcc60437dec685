/*
 * Holds a redirect deep link and a redirect URL; either may be null.
 */
package com.minotia.ftue.model

import androidx.annotation.Keep

@Keep
data class NativeUserBonusOfferOptInResponse(
    val redirectDeepLink: String?,
    val redirectUrl: String?
)

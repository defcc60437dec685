package com.jalvolia.minotia.promotions.state

import android.content.Intent
import com.jalvolia.minotia.promotions.api.Promotions
import java.time.ZonedDateTime
import java.util.Date

/**
 * The app's promotions: inline and strapline promotions by zone name, the pending action of a
 * logged-out user, and the launcher of the login flow.
 */
data class PromotionsState(
    val inlinePromos: Map<String, List<Promotions>> = emptyMap(),
    val straplines: Map<String, List<Promotions>> = emptyMap(),
    val lastFetch: Date? = null,
    val lastLogin: ZonedDateTime? = null,
    val lastLogout: ZonedDateTime? = null,
    val lastLoginDate: Date? = null,
    val actionUrl: String? = null,
    val actionText: String? = null,
    val intentLauncher: ((Intent?) -> Unit)? = null,
    val isUserAuthenticated: Boolean = false,
    val isLoading: Boolean = false,
    val isOptingIn: Boolean = false,
)

/*
 * Gathers what the app hands the promotions feature into one internal holder and exposes it
 * through a public facade. PromotionsDependencies reads each value from its params at call time.
 * The one exception is the sign-in state, which it maps to a plain authenticated flag. The wallet
 * supplies both that sign-in state and the refresh used after an opt-in.
 */
package com.jalvolia.minotia.promotions.viewmodel

import android.content.Intent
import com.jalvolia.minotia.cookies.DecodedJwe
import com.jalvolia.minotia.promotions.api.BlitzService
import com.jalvolia.minotia.promotions.state.PromotionsState
import com.jalvolia.minotia.userAuth.UserAuthState
import com.jalvolia.redux.Middleware
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The user's sign-in ([UserAuthState.authentication] is null while logged out) and reward tokens, refreshed after an opt-in. */
interface PromotionsWallet {
    val userAuthState: Flow<UserAuthState>
    fun refreshWallet()
}

/** What the app gives its promotions: the Blitz service and the session around it. */
internal class PromotionsParams(
    val items: List<Middleware<PromotionsState>>,
    val blitzService: BlitzService,
    val siteExperience: () -> String,
    val wallet: PromotionsWallet,
    val isCarouselEnabled: () -> Boolean,
    val loginIntent: () -> Intent,
    val registrationIntent: () -> Intent,
    val jweProvider: () -> DecodedJwe?,
    val scope: CoroutineScope,
)

/** What the promotions screen and store read from [params]. */
class PromotionsDependencies internal constructor(private val params: PromotionsParams) {
    val wallet: PromotionsWallet get() = params.wallet
    /**
     * A cold flow: each collector starts its own collection of the wallet's sign-in flow. It emits
     * one Boolean per auth update, repeats included, and the value is true whenever authentication
     * is present.
     */
    val userAuthenticated: Flow<Boolean> = kotlinx.coroutines.flow.flow {
        params.wallet.userAuthState.collect { emit(it.authentication != null) }
    }

    /**
     * Each call asks the provider again, so a changed setting takes effect on the next call.
     */
    fun isCarouselEnabled(): Boolean = params.isCarouselEnabled()
    fun handleLoginIntent(): Intent = params.loginIntent()
    fun handleRegistrationIntent(): Intent = params.registrationIntent()
    /**
     * Returns the scope the params were built with, not a new or child scope.
     */
    fun scope(): CoroutineScope = params.scope
}

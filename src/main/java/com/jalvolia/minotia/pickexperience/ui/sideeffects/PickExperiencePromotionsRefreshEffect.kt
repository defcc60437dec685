/*
 * Promotion refresh is split across a shared flag: collectPromotionsRefresh sets
 * shouldRefreshPromotions once a ticker value passes the last fetch time plus the threshold, and
 * refreshPromotionsIfNeeded consumes it by refreshing the HOME zone.
 */
package com.jalvolia.minotia.pickexperience.ui.sideeffects

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.jalvolia.minotia.promotions.state.Zone
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.flow.SharedFlow
import user.User
import utils.orZero

fun refreshPromotionsIfNeeded(
    shouldRefreshPromotions: MutableState<Boolean>,
    refreshPromos: (Zone) -> Unit,
) {
    if (shouldRefreshPromotions.value) {
        refreshPromos(Zone.HOME)
        // Clearing it makes each set of the flag trigger one refresh.
        shouldRefreshPromotions.value = false
    }
}

/**
 * Aktualisiert das Nutzerguthaben und setzt das Flag zum Neuladen der Promotionen,
 * sobald der Ticker (im Lebenszyklus-Zustand RESUMED) den Ablauf der Schwelle seit dem letzten Abruf meldet.
 */
suspend fun collectPromotionsRefresh(
    latestUser: State<User>,
    refreshUserBalance: (newBalance: BigDecimal) -> Unit,
    tickerSharedFlow: SharedFlow<Long>,
    lifecycleOwner: LifecycleOwner,
    lastPromotionsFetchTime: State<Date?>,
    promotionsRefreshThreshold: Long,
    shouldRefreshPromotions: MutableState<Boolean>,
) {
    // Guthaben nur aktualisieren, wenn eines vorhanden ist
    latestUser.value.balance?.let {
        refreshUserBalance(it)
    }

    // Suspends while collecting; ticks arrive only while the lifecycle is RESUMED.
    tickerSharedFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
        .collect { tickerValue ->
            val expirationTime = lastPromotionsFetchTime.value?.let {
                // Example: a fetch at 1000 with threshold 300000 expires at 301000, so tick 301001
                // sets the flag.
                it.time + promotionsRefreshThreshold
            }

            if (expirationTime.orZero() < tickerValue) {
                // A non-positive threshold never sets the flag.
                if (promotionsRefreshThreshold > 0) {
                    shouldRefreshPromotions.value = true
                }
            }
        }
}

/*
 * Builds a redux-style store for the promotions screen and routes marketing SDK events from the
 * screen. The store starts from an empty PromotionsState and passes actions through the middleware
 * from params.items, then PromotionsMiddleware, then LoggingMiddleware. While the view model
 * lives, a coroutine watches wallet authentication and dispatches a refresh whenever it changes.
 * Promo events map to the opt-in callback, link handling or a delayed wallet refresh.
 */
package com.jalvolia.minotia.promotions.viewmodel

import com.jalvolia.minotia.promotions.redux.reducers.PromotionsStoreAdapter
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.marketingplatformsdk.core.event.PromoEvent
import com.jalvolia.minotia.promotions.redux.middleware.PromotionsMiddleware
import com.jalvolia.minotia.promotions.redux.middleware.LoggingMiddleware
import com.jalvolia.minotia.promotions.state.PromotionsEnvironment
import com.jalvolia.minotia.promotions.state.PromotionsEnvironmentFactoryScope
import com.jalvolia.minotia.promotions.state.PromotionsEnvironmentImpl
import com.jalvolia.redux.createStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import com.jalvolia.minotia.promotions.state.RefreshPromotionsAction
import com.jalvolia.minotia.promotions.state.PromotionsState
import com.jalvolia.redux.applyMiddleware

@HiltViewModel
class PromotionsViewModel @Inject internal constructor(params: PromotionsParams) :
    ViewModel(){

    /**
     * Built from the same params as the store, and read by the init block and by onMPSDKPromoEvent
     * for the wallet.
     */
    val dependencies = PromotionsDependencies(params)

    /** The session the store reads; intents go to the launcher the screen set. */
    val environment: PromotionsEnvironment = PromotionsEnvironmentImpl(
        PromotionsEnvironmentFactoryScope(params.jweProvider) { intent -> store.state.intentLauncher?.invoke(intent) }
    )

    /**
     * The environment's intent lambda reads this property when it runs, so that lambda must not be
     * called before construction finishes.
     */
    val store = createStore(
        PromotionsStoreAdapter(
            environment
        ),
        PromotionsState(),
        enhancer = applyMiddleware(
            params.items +
                PromotionsMiddleware(
                    params.blitzService,
                    CoroutineScope(Dispatchers.IO),
                    Dispatchers.IO,
                    params.siteExperience
                ).toMiddleware() +
                LoggingMiddleware().toMiddleware()
        )
    )

    init {
        viewModelScope.launch {
            // The filter drops states without authentication, and distinctUntilChanged compares
            // only authentication, so a change in other fields does not re-dispatch; for example,
            // null, A, A, B dispatches twice.
            dependencies.wallet.userAuthState
                .filter { it.authentication != null }
                .distinctUntilChanged { previous, current -> previous.authentication == current.authentication }
                .collect {
                    // Runs on the first authenticated state too, so promotions load once the user
                    // is signed in.
                    store.dispatch(RefreshPromotionsAction)
                }
        }
    }


    fun onMPSDKPromoEvent(
        event: PromoEvent,
        handleLinks: (Uri) -> Unit,
        onOptIn: () -> Unit
    ) {
        when (event) {
            is PromoEvent.RequiresAuthEvent -> {
                onOptIn()
            }

            is PromoEvent.UserRedirectEvent -> {
                try {
                    // A null url is passed on as empty rather than null.
                    val uri = Uri.parse(event.url.orEmpty())
                    uri?.let { handleLinks(it) }
                } catch (e: NullPointerException) {
                    // A parse failure is only logged, and handleLinks is not called.
                    DkLog.error(
                        "RewardsPageEvent.OnUserRedirect: Failed to parse Uri",
                        e.message.orEmpty(),
                        null
                    )
                }
            }

            is PromoEvent.SuccessEvent -> {
                viewModelScope.launch {
                    try {
                        // Waits 2000 ms before refreshing the wallet.
                        delay(2000)
                    } catch (e : CancellationException) {
                        DkLog.debug(
                            "PromotionsViewModel",
                            "onPromoOptIn: Coroutine was cancelled, ignoring the delay. \n $e",
                            null
                        )
                    } finally {
                        // Sits in finally, so the wallet refresh runs whether the delay completes
                        // or is cancelled.
                        DkLog.debug("PromotionsViewModel", "onPromoOptIn: Fetching user reward tokens wallet", null)
                        dependencies.wallet.refreshWallet()
                    }
                }
            }
            else -> {
                // Other events
            }
        }

    }


}

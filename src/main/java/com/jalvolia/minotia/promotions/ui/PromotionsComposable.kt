/*
 * Renders the promotions for one zone. The HOME zone with the carousel flag on shows the SDK promo
 * carousel; every other case shows an inline carousel built from store state, and strapline
 * banners always follow. One activity-result launcher carries the login flow. It is registered in
 * the store through SetIntentLauncherAction, and its callback turns the returned login result into
 * store actions, so handlers and reducers share the pending action URL and the loading flag
 * through the store. A true refreshPromotions flag refreshes the SDK carousel and the store.
 */
package com.jalvolia.minotia.promotions.ui

import android.app.Activity
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APRegistrationSuccess
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.LoginRequested
import com.jalvolia.accountplatform.results.RegistrationRequested
import com.jalvolia.accountplatform.results.Restricted
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.marketingplatformsdk.core.event.PromoEvent as Event
import com.jalvolia.marketingplatformsdk.promocarousel.CarouselPromo
import com.jalvolia.marketingplatformsdk.promotion.PromoContext
import com.jalvolia.marketingplatformsdk.promotion.RefreshPromotions
import com.jalvolia.minotia.promotions.state.ActionButtonClickAction
import com.jalvolia.minotia.promotions.state.ActionUrlAction
import com.jalvolia.minotia.promotions.state.InlinePromoItem
import com.jalvolia.minotia.promotions.state.LoginEventAction
import com.jalvolia.minotia.promotions.state.LoginIntentAction
import com.jalvolia.minotia.promotions.state.RefreshPromotionsAction
import com.jalvolia.minotia.promotions.state.SetIntentLauncherAction
import com.jalvolia.minotia.promotions.state.SetLoadingAction
import com.jalvolia.minotia.promotions.state.Zone
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.marketingplatformsdk.core.state.rememberViewState as promoCarouselHost
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.BreadCrumbs as IndicatorStyle
import kotlinx.coroutines.launch
import com.jalvolia.marketingplatformsdk.core.product.Product
import com.jalvolia.libraries.arenacomponentcompose.pillbutton.scrollToIndex
import com.jalvolia.marketingplatformsdk.sdk.SdkHolder
import com.jalvolia.minotia.promotions.tracking.InlineBannerClickAction as InlinePromoClickAction
import com.jalvolia.minotia.promotions.tracking.StraplineBannerClickAction as StraplineClickAction
import com.jalvolia.minotia.promotions.viewmodel.PromotionsViewModel

/**
 * Callers keep inlinePromoState so the click handlers can scroll the inline list, and they toggle
 * refreshPromotions to ask for a reload; links, the terms sheet and dialogs are delegated back to
 * the caller through the lambdas.
 */
@Composable
fun PromotionsComposable(
    zone: Zone,
    handleLinks: (Uri) -> Unit,
    onNavigateOfferTermsBottomSheet: (terms: String) -> Unit,
    showDialog: (labelResId: Int, messageResId: Int, onPrimaryEvent: () -> Unit) -> Unit,
    viewModel: PromotionsViewModel = hiltViewModel(),
    sourceScreen: EventScreen,
    inlinePromoState: LazyListState,
    refreshPromotions: Boolean
) {
    // Reading promotionsState.value below subscribes this composable, so new inline promos or
    // straplines in the store cause recomposition, and collection pauses while the lifecycle is
    // below started.
    val promotionsState = viewModel.store.stateFlow.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // Until the flow first emits, the user counts as signed out, so a promo tap in that window
    // takes the login branch.
    val isUserAuthenticated =
        viewModel.dependencies.userAuthenticated.collectAsStateWithLifecycle(initialValue = false)
    val context = LocalContext.current

    // The callback runs when the login or registration activity returns, including on cancel, and
    // is the only place the loading flag set before launch is cleared.
    val startForLoginResult =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // The safe casts yield null when the extra is missing or of another type; a null
            // result falls through to the empty else branch.
            val result = it.data?.extras?.getSerializable("AP_RESULT") as? APResult
            val failure =
                it.data?.extras?.getSerializable("WebLoadFailure") as? APFailure
            // Any WebLoadFailure extra or a result code other than RESULT_OK skips all result
            // handling and goes straight to resetting loading.
            if (failure == null && it.resultCode == Activity.RESULT_OK) {
                when (result) {
                    is LoginAuthenticated, is APRegistrationSuccess, is Restricted -> {
                        viewModel.store.dispatch(LoginIntentAction(it.data))
                        // The state is read after LoginIntentAction was dispatched; while it still
                        // reports not authenticated, the pending click is dispatched from the
                        // state's actionUrl and actionText.
                        if (viewModel.store.state.isUserAuthenticated.not()) {
                            viewModel.store.dispatch(
                                ActionButtonClickAction(
                                    actionUrl = viewModel.store.state.actionUrl,
                                    nativeRedirectUrl = viewModel.store.state.actionText,
                                    handleLinks = handleLinks,
                                    showDialog = showDialog
                                )
                            )
                        }
                        // The login event is dispatched for all three success results, after the
                        // intent and any pending click.
                        viewModel.store.dispatch(
                            LoginEventAction(viewModel.environment.lastLogin(), viewModel.environment.lastLogout())
                        )
                    }

                    is RegistrationRequested -> {
                        // Registration and login requests relaunch through the launcher held in
                        // state; if SetIntentLauncherAction has not run yet, the null launcher
                        // makes this a no-op.
                        viewModel.store.state.intentLauncher?.invoke(
                            viewModel.dependencies.handleRegistrationIntent()
                        )
                    }

                    is LoginRequested -> {
                        viewModel.store.state.intentLauncher?.invoke(
                            viewModel.dependencies.handleLoginIntent()
                        )
                    }

                    else -> {}
                }
            }
            viewModel.store.dispatch(SetLoadingAction(false))
        }

    // Keyed on the view model, this registers the launcher once per view model instance; the
    // registered lambda ignores a null intent instead of launching.
    LaunchedEffect(key1 = viewModel) {
        viewModel.store.dispatch(SetIntentLauncherAction { pendingIntent ->
            pendingIntent?.let { startForLoginResult.launch(it) }
        })
    }

    // The effect runs on first composition and whenever the flag changes, but does work only when
    // the flag is true, so a caller must set it false and true again to refresh twice.
    LaunchedEffect(key1 = refreshPromotions) {
        if (refreshPromotions) {
            val carouselIds = zone.carouselZone
            if (viewModel.dependencies.isCarouselEnabled()) {
                // The SDK carousel is refreshed only when it is enabled, while the store refresh
                // at the next step runs in every case.
                SdkHolder.get.promotions.value
                    .enqueueDispatch(RefreshPromotions)
            }
            viewModel.store.dispatch(RefreshPromotionsAction)
        }
    }

    val promotionEventScreen = sourceScreen

    // The remembered view state is handed to CarouselPromo.View so the carousel keeps its own
    // state across recompositions.
    val carouselHost = promoCarouselHost()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both conditions are needed: a non-HOME zone, or a disabled carousel on HOME, renders the
        // inline promos instead.
        if (viewModel.dependencies.isCarouselEnabled() && zone == Zone.HOME) {
            val indicatorColor = Color.White
            CarouselPromo.View(
                zone.carouselZone,
                PromoContext.ZoneContext(zone = zone.carouselZone, product = Product.DEFAULT),
                { event ->
                    when (event) {
                        is Event.RequiresAuthEvent -> {
                            // Loading is set before the login activity starts and cleared in the
                            // result callback.
                            viewModel.store.dispatch((SetLoadingAction(true)))
                            startForLoginResult.launch(viewModel.dependencies.handleLoginIntent())
                        }

                        else -> {}
                    }
                },
                Modifier.fillMaxWidth(),
                carouselHost,
                CarouselPromo.ThemeConfig(
                    Product.DEFAULT,
                    breadCrumbs = IndicatorStyle(indicatorColor, 5, indicatorColor.copy(alpha = 0.4f), false)
                )
            )
        } else {
            // A zone missing from the map gives null, and then no inline carousel is drawn.
            val inlinePromotions = promotionsState.value.inlinePromos[zone.inlineZone]
            inlinePromotions?.let {
                // For each promo, actionText takes the button text first; without it, statusId 3
                // gives "COMPLETED" and any other status gives null. For example, status 2 with no
                // button gives null text, yet the item still counts as completed. The tracking
                // position is index + 1, so the first promo reports 1.
                val inlinePromoItems = it.mapIndexed { index, promo ->
                    InlinePromoItem(
                        title = promo.merchandisingData?.promotionHeadline,
                        description = promo.merchandisingData?.promotionDescription,
                        actionText = promo.userData?.promotionActionButton?.text
                            ?: if (promo.userData?.statusId == 3) {
                                "COMPLETED"
                            } else {
                                null
                            },
                        onImpressionAction = {
                            scope.launch { inlinePromoState.scrollToIndex(index) }
                            viewModel.store.dispatch(
                                InlinePromoClickAction(
                                    promotionEventScreen,
                                    index + 1,
                                    promo.merchandisingData?.promotionHeadline,
                                    promo.userData?.promotionActionButton?.nativeRedirectUrl,
                                    promo.promotionId
                                )
                            )
                            if (isUserAuthenticated.value != true) {
                                // Remember the pending action so it can run once login completes.
                                startForLoginResult.launch(viewModel.dependencies.handleLoginIntent())
                                // The login launch returns at once, so this dispatch runs before
                                // the result arrives; it stores the URLs the result callback later
                                // reads back from state.
                                viewModel.store.dispatch(
                                    ActionUrlAction(
                                        promo.userData?.promotionActionButton?.actionUrl,
                                        promo.userData?.promotionActionButton?.nativeRedirectUrl
                                    )
                                )
                            } else {
                                // A signed-in user gets the action right away, with the caller's
                                // link and dialog handlers.
                                viewModel.store.dispatch(
                                    ActionButtonClickAction(
                                        actionUrl = promo.userData?.promotionActionButton?.actionUrl,
                                        nativeRedirectUrl = promo.userData?.promotionActionButton?.nativeRedirectUrl,
                                        handleLinks = handleLinks,
                                        showDialog = showDialog
                                    )
                                )
                            }
                        },
                        onButtonClickAction = {
                            scope.launch { inlinePromoState.scrollToIndex(index) }
                            promo.merchandisingData?.terms?.let { terms ->
                                try {
                                    // The terms text is URI-encoded before navigation. A
                                    // RuntimeException from encoding or navigating is logged, and
                                    // the tap does nothing further rather than crashing.
                                    onNavigateOfferTermsBottomSheet(Uri.encode(terms))
                                } catch (e: RuntimeException) {
                                    DkLog.error("PromotionsComposable", "Error parsing terms uri", e)
                                }
                            }
                        },
                        isCompleted = promo.userData?.statusId == 2 || promo.userData?.statusId == 3
                    )
                }
                // The same list state that the handlers scroll is given to the carousel, so
                // scrollToIndex moves the visible carousel.
                InlinePromoCarousel(inlinePromoItems, inlinePromoState)
            }
        }
        // Straplines are looked up by their own zone key and drawn under either carousel branch.
        val strapline = promotionsState.value.straplines[zone.straplineZone]
        // A null or empty strapline list renders no inner column at all.
        if (strapline.isNullOrEmpty().not()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                strapline?.forEach {
                    // Keying by promotionId ties each banner's composition to its promotion, not
                    // to its position in the list.
                    key(it.promotionId) {
                        // A tap always dispatches tracking; the link handler runs only when the
                        // promotion has a nativeRedirectUrl, parsed as a Uri.
                        Strapline(
                            title = it.merchandisingData?.promotionHeadline,
                            imageUrl = it.merchandisingData?.promotionImage,
                            description = it.merchandisingData?.promotionDescription,
                            onTap = {
                                viewModel.store.dispatch(
                                    StraplineClickAction(
                                        promotionEventScreen,
                                        it.merchandisingData?.promotionHeadline,
                                        it.userData?.promotionActionButton?.nativeRedirectUrl
                                    )
                                )
                                val button = it.userData?.promotionActionButton

                                button?.nativeRedirectUrl?.let { nativeRedirectUrl ->
                                    handleLinks(Uri.parse(nativeRedirectUrl))
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

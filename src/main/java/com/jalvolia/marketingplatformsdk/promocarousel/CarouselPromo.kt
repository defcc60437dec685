/*
 * Renders a promotion carousel in Compose and connects it to a carousel view model and a promo
 * detail view model. View gets both view models, keyed by viewKey, and collects the carousel state
 * and its one-shot effects. It passes that state to the stateless Framework, which picks a brand
 * theme and fades between a loading skeleton, the content and an error panel according to the load
 * status. Carousel interactions become view-model actions and outward PromoEvents. A click opens
 * the detail bottom sheet, and opt-in or update events from that sheet make the carousel refresh.
 */
package com.jalvolia.marketingplatformsdk.promocarousel

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.marketingplatformsdk.core.product.Products
import com.jalvolia.marketingplatformsdk.core.product.Product
import com.jalvolia.app.theme.appTheme
import com.jalvolia.marketingplatformsdk.R
import com.jalvolia.marketingplatformsdk.core.event.PromoEvent
import com.jalvolia.marketingplatformsdk.core.event.PromoInteractEvent
import com.jalvolia.marketingplatformsdk.core.event.PromoOptEffect
import com.jalvolia.marketingplatformsdk.core.extension.LaunchedEffectOnce
import com.jalvolia.marketingplatformsdk.core.state.LoadStatus
import com.jalvolia.marketingplatformsdk.core.theme.MPTheme
import com.jalvolia.marketingplatformsdk.core.theme.secondaryBrandTheme
import com.jalvolia.marketingplatformsdk.core.theme.tertiaryBrandTheme
import com.jalvolia.marketingplatformsdk.core.theme.primaryBrandTheme
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.component.PromoCarouselContent
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.component.PromoCarouselError
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.component.PromoCarouselLoadingSkeleton
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.viewmodel.CarouselAction
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.viewmodel.CarouselViewModel
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.viewmodel.CarouselViewModelFactory
import com.jalvolia.marketingplatformsdk.promodetail.PromoDetailBottomSheetModal
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailAction
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailViewModel
import com.jalvolia.marketingplatformsdk.promotion.LocalLoadBehavior
import com.jalvolia.marketingplatformsdk.promotion.PromoContext
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailEvent
import kotlinx.coroutines.flow.collectLatest
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.PromoList as PromoCollection
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.RepositoryEvent
import com.jalvolia.marketingplatformsdk.core.state.rememberViewState
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.BreadCrumbs
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardSize
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardColors as ThemeColors
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.defaultBreadCrumbs
import com.jalvolia.marketingplatformsdk.core.state.ViewState

@Suppress("unused")
object CarouselPromo {

    /**
     * The defaults for colors and breadCrumbs are built from the product parameter, so
     * ThemeConfig(product = p) alone gives a full configuration whose card colors and breadcrumbs
     * match p.
     */
    data class ThemeConfig(
        val product: Product,
        val promoCardSize: PromoCardSize = PromoCardSize.default(),
        val colors: ThemeColors = product.colors,
        val breadCrumbs: BreadCrumbs = defaultBreadCrumbs(product = product)
    )

    /**
     * loadStatus decides which of Framework's three panels is shown, and context decides whether
     * an error is shown at all.
     */
    data class State(
        val loadStatus: LoadStatus,
        val promos: PromoCollection,
        val context: PromoContext
    )

    /**
     * Stateless renderer: it draws only the given State and sends every card interaction to
     * onEvent untouched. It also copies the load status into viewState so the host can read it.
     */
    @Composable
    fun Framework(
        state: State,
        themeConfig: ThemeConfig,
        modifier: Modifier = Modifier,
        viewState: ViewState = rememberViewState(),
        onEvent: (PromoInteractEvent) -> Unit = { }
    ) {
        // Read of the load behaviour; the value itself is not used here
        LocalLoadBehavior.current

        // Determine if error view should show
        val isError =
            state.context is PromoContext.View &&
                    state.loadStatus == LoadStatus.IS_ERROR

        // Keyed on the whole State data class, so this runs again whenever any field changes by
        // equality. isVisible is false only for IS_EMPTY, so a host can collapse the space that an
        // empty carousel would take.
        LaunchedEffect(key1 = state) {
            viewState.loadStatus.value = state.loadStatus
            viewState.promoViewState.value = state.loadStatus.toViewState()
            viewState.isVisible.value = state.loadStatus != LoadStatus.IS_EMPTY
        }

        // Sportsbook, Casino and Fantasy each get their own brand theme, and every other product
        // falls back to appTheme.
        MPTheme(
            brandTheme = when (themeConfig.product) {
                Products.Sportsbook -> primaryBrandTheme
                Products.Casino -> secondaryBrandTheme
                Products.Fantasy -> tertiaryBrandTheme
                else -> appTheme
            }
        ) {
            // TopStart alignment stacks the three animated panels at the same origin, so during a
            // fade the outgoing and incoming panels overlap instead of pushing each other down.
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart
            ) {

                // The skeleton uses the same colors and card size as the real cards so the
                // placeholder matches them. It reserves breadcrumb space only when the breadcrumbs
                // are visible.
                AnimatedVisibility(
                    visible = state.loadStatus == LoadStatus.IS_LOADING,
                    enter = fadeIn(animationSpec = tween()),
                    exit = fadeOut(animationSpec = tween())
                ) {
                    PromoCarouselLoadingSkeleton(
                        promoCardColors = themeConfig.colors,
                        promoCardSize = themeConfig.promoCardSize,
                        isBreadCrumbsEnabled = themeConfig.breadCrumbs.isVisible
                    )
                }

                AnimatedVisibility(
                    visible = state.loadStatus == LoadStatus.IS_SUCCESS,
                    enter = fadeIn(animationSpec = tween()),
                    exit = fadeOut(animationSpec = tween())
                ) {
                    // onEvent is handed straight to the cards; View decides what each
                    // PromoInteractEvent means.
                    PromoCarouselContent(
                        promos = state.promos,
                        onEvent = onEvent,
                        promoCardColors = themeConfig.colors,
                        breadCrumbs = themeConfig.breadCrumbs,
                        promoCardSize = themeConfig.promoCardSize
                    )
                }

                // The error panel needs both IS_ERROR and a PromoContext.View context. IS_EMPTY
                // shows none of the three panels.
                AnimatedVisibility(
                    visible = isError,
                    enter = fadeIn(animationSpec = tween()),
                    exit = fadeOut(animationSpec = tween())
                ) {
                    PromoCarouselError(
                        promoCardColors = themeConfig.colors,
                        promoCardSize = themeConfig.promoCardSize
                    )
                }
            }
        }
    }

    /**
     * Ignores modelClass and always builds a PromoDetailViewModel, so the unchecked cast holds
     * only when the requested type is PromoDetailViewModel, as in View.
     */
    class DetailViewModelFactory() : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PromoDetailViewModel.create() as T
        }
    }

    /**
     * This API composite is for the carousel, NOT the promo detail.
     */
    @Composable
    fun View(
        viewKey: String,
        promoContext: PromoContext,
        onEvent: (PromoEvent) -> Unit,
        modifier: Modifier = Modifier,
        viewState: ViewState = rememberViewState(),
        themeConfig: ThemeConfig = ThemeConfig(product = promoContext.product)
    ) {
        // The key joins viewKey with a fixed suffix. Two carousels with different viewKeys under
        // one ViewModelStoreOwner get separate models, and the same viewKey gets the same model
        // back on recomposition. The factory's promoContext is used only at creation; later
        // changes arrive through ContextChanged.
        val carouselViewModel: CarouselViewModel = viewModel(
            key = "${viewKey}_carouselPromotionView",
            factory = CarouselViewModelFactory(promoContext, viewKey)
        )

        // Gets its own key suffix so the detail model never clashes with the carousel model stored
        // under the same viewKey.
        val promoDetailViewModel: PromoDetailViewModel = viewModel(
            key = "${viewKey}_detailPromotionView",
            factory = DetailViewModelFactory()
        )

        val context = LocalContext.current
        // Every new state emission recomposes View and passes the fresh State into Framework.
        val state by carouselViewModel.state.collectAsState()

        // Collect view-model effects
        LaunchedEffectOnce {
            // Per effect, in order: a failure shows a toast; then every effect goes out through
            // toPromoEvent; then a success also sends Closed and, if it carries a redirect URL,
            // Navigate. The handling does not suspend, so collectLatest never cuts an effect
            // short.
            carouselViewModel.effectsFlow.collectLatest {
                if (it is PromoOptEffect.Failed) {
                    // Unavailable and Ineligible have their own messages, and any other failure
                    // subtype gets the generic opt-in error text.
                    val errorMessage = when (it) {
                        PromoOptEffect.Failed.Unavailable -> context.getString(R.string.cannot_opt_in)
                        PromoOptEffect.Failed.Ineligible -> context.getString(R.string.promo_ineligibility)
                        else -> context.getString(R.string.opt_in_error)
                    }
                    Toast.makeText(
                        context,
                        errorMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                onEvent(it.toPromoEvent())
                if (it is PromoOptEffect.Success) onEvent(PromoEvent.Closed)
                if (it is PromoOptEffect.Success && it.redirectUrl != null) {
                    // The non-null assertion is needed because redirectUrl belongs to another
                    // type and cannot be smart-cast. The null check on the line above guards it.
                    onEvent(PromoEvent.Navigate(it.redirectUrl!!, it.promotionId))
                }
            }
        }

        // The click handler below reads the product from this value when it opens the detail
        // sheet.
        val viewContext = promoContext

        // Runs on first composition and again whenever promoContext changes by equality, so the
        // existing carousel model reloads for the new context instead of being recreated.
        LaunchedEffect(key1 = promoContext) {
            carouselViewModel.dispatch(action = CarouselAction.ContextChanged(promoContext))
        }

        // Maps each card interaction either to a carousel action or to the detail sheet. Only
        // Clicked and Redirect also produce an outward PromoEvent here.
        Framework(
            state = state,
            themeConfig = themeConfig,
            modifier = modifier,
            viewState = viewState,
            onEvent = {
                when (it) {
                    is PromoInteractEvent.Viewed ->
                        carouselViewModel.dispatch(action = CarouselAction.PromoViewed(it.analyticsProperties))
                    is PromoInteractEvent.Clicked -> {
                        // The detail view model gets the URL, the carousel's product and the
                        // promo, which is what makes the bottom sheet below show. The caller is
                        // told through DetailOpened right after.
                        promoDetailViewModel.dispatch(
                            action = PromoDetailAction.InvokeShow(
                                it.url,
                                viewContext.product,
                                it.promo
                            )
                        )
                        onEvent(PromoEvent.DetailOpened(it.url))
                    }
                    is PromoInteractEvent.ImageLoadFailed -> carouselViewModel.dispatch(
                        action = CarouselAction.ImageLoadError(it.analyticsProperties, it.message)
                    )
                    is PromoInteractEvent.OptIn -> carouselViewModel.dispatch(
                        action = CarouselAction.OptInRequested(it.promo, it.analyticsProperties)
                    )
                    is PromoInteractEvent.Redirect -> {
                        // The redirect is recorded by the carousel model and also reported to the
                        // host as UserRedirectEvent, so the host can act on the URL.
                        carouselViewModel.dispatch(action = CarouselAction.Redirect(it.url))
                        onEvent(PromoEvent.UserRedirectEvent(it.url))
                    }
                }
            }
        )

        // Sheet events are handled first, then every one, including those without special
        // handling, is sent to the host wrapped in PromoEvent.Detail.
        PromoDetailBottomSheetModal(
            viewModel = promoDetailViewModel,
            onEvent = {
                if (it is PromoDetailEvent.RepositoryEventReceived) {
                    when (it.event) {
                        // An opt-in made in the sheet closes it and reloads the carousel, whose
                        // next query shows the promotion opted in.
                        is RepositoryEvent.OptedIn -> {
                            // Closed goes out before the refresh is dispatched, so the host learns
                            // the sheet is done before the carousel reloads.
                            onEvent(PromoEvent.Closed)
                            carouselViewModel.dispatch(action = CarouselAction.Refresh)
                        }
                        is RepositoryEvent.UpdatePromotionsEvent -> {
                            // A promotions update refreshes the carousel but, unlike an opt-in,
                            // does not send Closed, so the sheet stays as it is.
                            carouselViewModel.dispatch(
                                action = CarouselAction.Refresh
                            )
                        }
                        else -> {
                        }
                    }
                }
                onEvent(PromoEvent.Detail(it))
            }
        )
    }
}

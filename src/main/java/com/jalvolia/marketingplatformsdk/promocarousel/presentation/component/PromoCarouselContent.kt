/*
 * Renders a horizontally paged promo carousel with optional breadcrumbs, removes promos whose
 * images fail to load, and reports view, click, opt-in and redirect events through one callback.
 * PromoCarouselContent owns the list of displayable promo ids and the pager state, both reset when
 * the incoming ids change, and it provides one Coil image loader to everything below it.
 * CarouselColumn lays out the pager and breadcrumbs from that state, and CarouselContentCard wraps
 * each PromoCard, tracking image load and viewport visibility to decide when a view event fires.
 * Events travel upward: a card's callback passes through the wrapper in PromoCarouselContent,
 * which may hide the promo before forwarding the event to the caller.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.compose.LocalImageLoader
import coil.decode.ImageDecoderDecoder
import com.jalvolia.marketingplatformsdk.core.extension.itemContent
import com.jalvolia.marketingplatformsdk.core.extension.viewPortTrackingModifier
import com.jalvolia.marketingplatformsdk.promotion.LocalAnalyticsPage
import kotlin.math.min
import kotlinx.coroutines.launch
import com.jalvolia.marketingplatformsdk.core.analytics.AnalyticsProperties
import com.jalvolia.marketingplatformsdk.core.event.PromoInteractEvent as InteractEvent
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.PromoList as PromoCarouselData
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.Promotion
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.BreadCrumbs
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardColors
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardSize
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.defaultBreadCrumbs

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PromoCarouselContent(
    promos: PromoCarouselData,
    modifier: Modifier = Modifier,
    onEvent: (InteractEvent) -> Unit,
    promoCardColors: PromoCardColors,
    breadCrumbs: BreadCrumbs = defaultBreadCrumbs(),
    promoCardSize: PromoCardSize = PromoCardSize.default(),
) {
    // The keyed state below resets when the promotion ids change.
    val promoIds = promos.promotions.map { it.id }
    // Starts as every incoming id and shrinks only through hidePromo; because remember is keyed on
    // promoIds, a new set of ids restores all of them.
    var displayablePromos by remember(promoIds) {
        mutableStateOf(promos.promotions.map { it.id })
    }
    // The pager state is recreated whenever the promo list changes
    val pagerState: PagerState = key(promoIds) {
        // The page count is the smaller of promos.pageCount and the number of ids still
        // displayable, so a pageCount of 5 with 3 ids gives 3 pages. The lambda reads
        // displayablePromos state, so hiding a promo lowers the count.
        rememberPagerState { min(promos.pageCount, displayablePromos.size) }
    }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Read once per composition, so hidePromo sees the size from before the removal it makes.
    val displayItemCount = displayablePromos.size

    // remember has no keys, so the loader is built once for this composition and shared by every
    // card through LocalImageLoader.
    val imageLoader = remember {
        ImageLoader.Builder(context)
            .components {
                // Coil's ImageDecoder-based decoder, which handles animated images and needs
                // Android API 28 or later, comes with coil-gif; until that library is in the
                // build the default decoders draw the first frame.
                add(ImageDecoderDecoder.Factory())
            }
            .crossfade(100)
            .build()
    }

    // Removes the promo from the displayed list and moves the pager to a page that still exists
    fun hidePromo(promoId: Int) {
        val remainingPromos = displayablePromos.filter { it != promoId }
        // Clamps the current page to the last index of the list as it stood in this composition;
        // with 5 items and current page 4, the target stays 4.
        val newPageIndex = min(pagerState.currentPage, displayItemCount - 1)
        // The scroll runs asynchronously in the composable's scope, while the list update below
        // takes effect on the next recomposition.
        scope.launch { pagerState.animateScrollToPage(newPageIndex) }
        displayablePromos = remainingPromos
    }

    CompositionLocalProvider(LocalImageLoader provides imageLoader) {
        CarouselColumn(
            displayablePromos = displayablePromos,
            displayItemCount = displayItemCount,
            promos = promos,
            promoCardSize = promoCardSize,
            promoCardColors = promoCardColors,
            onEvent = { interactEvent ->
                if (interactEvent is InteractEvent.ImageLoadFailed) {
                    // Only failures whose analytics properties carry a promo id hide a card; the
                    // event is forwarded to the caller in every case.
                    interactEvent.analyticsProperties.promoId?.let { hidePromo(it) }
                }
                onEvent(interactEvent)
            },
            pagerState = pagerState,
            breadCrumbs = breadCrumbs,
            analyticsPage = LocalAnalyticsPage.current.orEmpty(),
            modifier = modifier,
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CarouselColumn(
    displayablePromos: List<Int>,
    displayItemCount: Int,
    promos: PromoCarouselData,
    promoCardSize: PromoCardSize,
    promoCardColors: PromoCardColors,
    onEvent: (InteractEvent) -> Unit,
    pagerState: PagerState,
    breadCrumbs: BreadCrumbs,
    analyticsPage: String,
    modifier: Modifier,
) {
    // Keyed on pagerState so the fling behavior is rebuilt when PromoCarouselContent swaps in a
    // new pager state.
    val flingBehavior = key(pagerState) { PagerDefaults.flingBehavior(state = pagerState) }
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Keying on promoCardSize recreates the pager when card dimensions change. Each page has a
        // fixed width of tile width plus spacing. Each page filters promos.promotions down to the
        // displayable ids, keeping their original order, and passes that list and the page index
        // to the function that itemContent returns.
        key(promoCardSize) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = promoCardSize.tile.contentPadding,
                pageSize = PageSize.Fixed(promoCardSize.tile.spacing + promoCardSize.tile.width),
                flingBehavior = flingBehavior,
                key = { index ->
                    if (displayablePromos.isNotEmpty()) {
                        // The page count is capped at displayablePromos.size, so any index stays
                        // below it and this lookup stays in range.
                        displayablePromos[index]
                    } else {
                        // With no displayable ids, every page shares the key Unit.
                        Unit
                    }
                },
            ) { page ->
                itemContent(promos.promotions.filter { it.id in displayablePromos }) { _, item ->
                    CarouselContentCard(
                        item,
                        promoCardSize,
                        promoCardColors,
                        onEvent,
                        page,
                        pagerState,
                        analyticsPage,
                    )
                }(page)
            }
        }
        AnimatedVisibility(
            visible = breadCrumbs.isVisible,
        ) {
            // Receives the same capped count as the pager, so the breadcrumbs match the number of
            // pages.
            PromoCardBreadCrumbs(
                breadCrumbs,
                min(promos.pageCount, displayItemCount),
                pagerState,
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.CarouselContentCard(
    promo: Promotion,
    promoCardSize: PromoCardSize,
    promoCardColors: PromoCardColors,
    onEvent: (InteractEvent) -> Unit,
    page: Int,
    pagerState: PagerState,
    analyticsPage: String,
) {
    // Set once the image succeeds and never reset, so a card that scrolls away still counts as
    // loaded.
    var isImageLoaded by remember { mutableStateOf(false) }
    var isInViewPort by remember { mutableStateOf(false) }
    // Built again on each composition with the page index as one of its fields. Click, opt-in and
    // redirect events copy it with promoPosition set to page and the text of the button that was
    // pressed.
    val analyticsProperties =
        AnalyticsProperties(
            null,
            "Carousel Cards",
            0,
            0,
            page,
            null,
            null,
            null,
            analyticsPage,
            "PromotionView",
            "PromotionViewModel",
        )

    // Reports the card as viewed once it is the current page, its image is loaded and it is in the viewport
    LaunchedEffect(pagerState.currentPage, isInViewPort, isImageLoaded) {
        // All three conditions must hold. The effect relaunches whenever any of its keys changes,
        // so a card that becomes the current page again after being scrolled away reports another
        // view.
        if (page == pagerState.currentPage && isImageLoaded && isInViewPort) {
            onEvent(InteractEvent.Viewed(analyticsProperties))
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally),
    ) {
        PromoCard(
            promo,
            { url, buttonText ->
                onEvent(
                    InteractEvent.Clicked(
                        url,
                        promo,
                        analyticsProperties.copy(promoPosition = page, buttonText = buttonText),
                    ),
                )
            },
            { _, buttonText ->
                onEvent(InteractEvent.OptIn(promo, analyticsProperties.copy(promoPosition = page, buttonText = buttonText)))
            },
            { redirect, buttonText ->
                val url = redirect.nativeRedirectUrl ?: redirect.webRedirectUrl
                // The native redirect URL wins, and the web URL is used only when the native one
                // is null.
                onEvent(InteractEvent.Redirect(url, analyticsProperties.copy(promoPosition = page, buttonText = buttonText)))
            },
            viewPortTrackingModifier { isInViewPort = it },
            promoCardSize,
            promoCardColors,
        ) { imageState ->
            if (imageState is AsyncImagePainter.State.Success) {
                // Only Success sets the flag, and only Error raises an event, so other states such
                // as loading are ignored.
                isImageLoaded = true
            } else if (imageState is AsyncImagePainter.State.Error) {
                // Error becomes ImageLoadFailed with the throwable's message, or an empty string
                // when it has none. PromoCarouselContent may then hide the card.
                onEvent(
                    InteractEvent.ImageLoadFailed(
                        analyticsProperties,
                        imageState.result.throwable.message ?: "",
                    ),
                )
            }
        }
    }
}

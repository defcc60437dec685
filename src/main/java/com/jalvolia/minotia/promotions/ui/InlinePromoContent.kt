package com.jalvolia.minotia.promotions.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope

import com.jalvolia.minotia.promotions.api.Promotions

import kotlinx.coroutines.launch

import com.jalvolia.minotia.promotions.state.InlinePromoItem as InlinePromoData

/**
 * Composable function that displays a list of inline promotions in a carousel.
 *
 * This function takes a list of [Promotions], an [LazyListState], and several callback functions
 * as parameters. It maps the promotion data to a list of [InlinePromoData] and passes it to
 * the [InlinePromoCarousel] composable to display the promotions in a horizontal list.
 *
 * @param promotionsList The list of [Promotions] to be displayed.
 * @param inlinePromoState The [LazyListState] for the carousel.
 * @param onNavigateOfferTermsBottomSheet Callback to navigate to the offer terms bottom sheet.
 * @param promoButtonAction Callback to handle promo button actions, taking the index and the promotion data as parameters.
 */
@Composable
internal fun InlinePromoContent(
    promotionsList: List<Promotions>,
    inlinePromoState: LazyListState,
    onNavigateOfferTermsBottomSheet: (String?) -> Unit,
    promoButtonAction: (Int, Promotions) -> Unit
) {

    // This scope is tied to the composition, so a scroll still running is cancelled when this
    // content leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    // Each callback captures its list index, which the button action and the scroll rely on to
    // match the card shown at that position in the carousel.
    val inlinePromoData = promotionsList.mapIndexed { index, promotion ->
        InlinePromoData(
            promotion.merchandisingData?.promotionHeadline,
            // drawable resource id of the promo icon
            2131231092,
            promotion.merchandisingData?.promotionDescription,
            promotion.userData?.promotionActionButton?.text
                ?: if (promotion.userData?.statusId == 3) "COMPLETED" else null,
            { promoButtonAction(index, promotion) },
            {
                // bring the tapped card into place before opening its terms
                coroutineScope.launch {
                    // The scroll runs in a coroutine and is not awaited, so the terms sheet opens
                    // at once while the card is still moving into place.
                    inlinePromoState.animateScrollToItem(index)
                }
                onNavigateOfferTermsBottomSheet(promotion.merchandisingData?.promotionDescription)
            },
            promotion.userData?.statusId == 2 || promotion.userData?.statusId == 3
        )
    }

    // The same list state is shared with the carousel, so scrolling here moves the visible row and
    // its snap behavior.
    InlinePromoCarousel(inlinePromoData, inlinePromoState)
}

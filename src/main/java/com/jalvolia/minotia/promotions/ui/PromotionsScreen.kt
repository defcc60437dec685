/*
 * Shows one zone's promotions by passing its arguments straight to PromotionsComposable under that
 * composable's own names; it adds no state or logic of its own.
 */
package com.jalvolia.minotia.promotions.ui

import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.jalvolia.minotia.promotions.state.Zone
import com.jalvolia.minotia.tracking.common.EventScreen

/**
 * The promotions of [zone] as a screen or pager tab: links go to [termsOnLinkClicked], offer terms
 * to [termsNavigation], failed opt-ins to [errorDialogActionSetter]; they are queried again each
 * time [isInPager] turns true.
 */
@Composable
fun PromotionsScreen(
    zone: Zone,
    termsOnLinkClicked: (Uri) -> Unit,
    termsNavigation: (terms: String) -> Unit,
    errorDialogActionSetter: (labelResId: Int, messageResId: Int, onPrimaryEvent: () -> Unit) -> Unit,
    screen: EventScreen,
    viewState: LazyListState,
    isInPager: Boolean,
) {
    // A straight rename: termsOnLinkClicked becomes handleLinks, viewState becomes the inline
    // carousel's list state, and isInPager becomes the refresh trigger.
    PromotionsComposable(
        zone = zone,
        handleLinks = termsOnLinkClicked,
        onNavigateOfferTermsBottomSheet = termsNavigation,
        showDialog = errorDialogActionSetter,
        sourceScreen = screen,
        inlinePromoState = viewState,
        refreshPromotions = isInPager,
    )
}

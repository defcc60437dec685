/*
 * Renders the promo detail modal by handing the state's configuration to
 * PromoDetailWebViewFragment and turning its callbacks into PromoDetailAction values for onAction.
 */
package com.jalvolia.marketingplatformsdk.promodetail.presentation.component

import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailAction
import androidx.compose.runtime.Composable
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailModalState

@Composable
public fun PromoDetailModalContent(state: PromoDetailModalState, onAction: (PromoDetailAction) -> Unit)
{
    // The load flag arrives as BooleanChanged, and a dismiss becomes DismissAction.
    PromoDetailWebViewFragment(
        configuration = state.configuration,
        onWebViewLoad = {
            onAction(
                PromoDetailAction.BooleanChanged(it)
            )
        },
        onDismissRequest = { onAction(PromoDetailAction.DismissAction) }
    )
}

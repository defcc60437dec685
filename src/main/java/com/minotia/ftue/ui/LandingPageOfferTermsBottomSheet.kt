/*
 * Reads the landing page's offer terms from the FTUE store's current state and shows them in the
 * shared offer-terms bottom sheet.
 */
package com.minotia.ftue.ui

import androidx.compose.runtime.Composable
import com.minotia.ftue.viewmodel.FTUEViewModel
import com.minotia.ui.terms.OfferTermsBottomSheet

@Composable
fun LandingPageOfferTermsBottomSheet(viewModel: FTUEViewModel) {
    val termsContent = viewModel.store.state.landingPage.offerTerms
    OfferTermsBottomSheet(termsContent)
}

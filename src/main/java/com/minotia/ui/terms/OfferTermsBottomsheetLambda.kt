/*
 * Replays an OfferTermsBottomsheet call with the saved terms and a new Composer. It ignores the
 * Int and passes the saved flags with their lowest bit set.
 */
package com.minotia.ui.terms

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class OfferTermsBottomsheetLambda(
    private val terms: String,
    private val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        com.minotia.ui.terms.OfferTermsBottomsheet(terms = terms, composer = p1, changed = updateChangedFlags(changed = changedFlags or 1))
    }
}

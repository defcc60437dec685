package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.runtime.k0_2
import androidx.compose.ui.layout.k_2
import o0.c_2
import o0.e_2
import o0.j_2

// Stores the measured height of the payout element, in dp.
internal class PickSlipSubmitHeightPayoutCallback(
    private val heightPayout: k0_2<e_2>,
    private val localDensity: c_2,
) : (k_2) -> Unit {
    override fun invoke(lc: k_2) {
        // Height comes from j_2.b on the packed size, then the same A0 conversion as the width.
        heightPayout.value = e_2(localDensity.A0(j_2.b(lc.a())))
    }
}

package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.animation.core.u0_2
import androidx.compose.runtime.k0_2
import androidx.compose.ui.layout.k_2
import o0.c_2
import o0.e_2

// Stores the top of the main body and the width of the play cards, in dp.
internal class PickSlipSubmitTopAndWidthMeasureCallback(
    private val localDensity: c_2,
    private val topOfMainBody: k0_2<e_2>,
    private val widthOfPlayCards: k0_2<e_2>,
) : (k_2) -> Unit {
    override fun invoke(lc: k_2) {
        // Top uses the same conversion as PickSlipSubmitTopMeasureItem. For width, a packed (300
        // shl 32) or 80 yields 300 before A0.
        topOfMainBody.value = e_2(localDensity.y(y.c_2.e(u0_2.P(lc))))
        // The upper 32 bits of the packed size hold the width.
        widthOfPlayCards.value = e_2(localDensity.A0((lc.a() shr 32).toInt()))
    }
}

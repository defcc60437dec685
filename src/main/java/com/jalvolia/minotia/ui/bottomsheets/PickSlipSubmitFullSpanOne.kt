/*
 * Wraps the a() result of each p_2 argument in a new c_2.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.lazy.grid.c_2
import androidx.compose.foundation.lazy.grid.p_2

internal object PickSlipSubmitFullSpanOne : (p_2) -> c_2 { override fun invoke(span: p_2) = c_2(span.a()) }

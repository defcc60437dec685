/*
 * Holds two composable lambdas as @JvmField fields of a singleton object, each created once
 * through a_2.c with a fixed key. closeIcon passes the cross-icon drawable and the text "close" to
 * ImageKt.a; letsGoText passes "Let’s Go" to TextKt.b with a style built from Colors.buttonText,
 * Fonts.inter and the values 14 and 20.
 */
package com.minotia.ui.banners

import androidx.compose.animation.core.u0_2
import androidx.compose.foundation.ImageKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.a_2
import androidx.compose.ui.text.a0_2
import androidx.compose.ui.text.font.t_2
import com.jalvolia.minotia.R
import h0.b_2
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Fonts

public object ComposableSingletonsFtueIntroBannerKt {
    @JvmField
    public val closeIcon: ComposableLambdaImpl = a_2.c(2004459854, { composer: Composer, changed: Int ->
        if (changed and 0b1011 == 2 && composer.i()) {
            // Reached only when the changed test and composer.i() both hold; then neither the
            // drawable lookup nor ImageKt.a runs.
            composer.C()
        } else {
            ImageKt.a(b_2.a(R.drawable.psx_cross_icon, composer, 0), "close", null, null, null, 0F, null, composer, 56, 124)
        }
    }, false)

    @JvmField
    public val letsGoText: ComposableLambdaImpl = a_2.c(1151591972, { composer: Composer, changed: Int ->
        if (changed and 0b1011 == 2 && composer.i()) {
            // Same test as in closeIcon; when it holds, TextKt.b and the style construction are
            // not reached.
            composer.C()
        } else {
            TextKt.b("Let\u2019s Go",
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                a0_2(Colors.buttonText,
                    u0_2.C(14),
                    t_2(t_2.f.b),
                    null,
                    Fonts.inter,
                    0L,
                    null,
                    null,
                    u0_2.C(20),
                    null,
                    4128728),
                composer,
                6,
                0,
                65534)
        }
    }, false)
}

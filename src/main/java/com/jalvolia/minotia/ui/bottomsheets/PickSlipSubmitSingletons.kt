package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.runtime.internal.a_2
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Composable singletons for the pick slip submission composable.
 *
 * @property submitLambda The spacer item composable
 */
object PickSlipSubmitSingletons {
    /**
     * The key passed here must match the one the lambda reports to tracing, so both change
     * together.
     */
    @JvmField
    val submitLambda: ComposableLambdaImpl = a_2.c(-199449851, pickSlipSubmitLambda, false)
}

package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.runtime.internal.a_2
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Composable singletons for the team filters composable.
 *
 * @property filtersLambda1 The first spacer item composable
 * @property filtersLambda2 The second spacer item composable
 */
object TeamFiltersSingletons {
    /**
     * Each singleton key must match the key its lambda reports to tracing and stay distinct from
     * the other.
     */
    @JvmField
    val filtersLambda1: ComposableLambdaImpl = a_2.c(1576263634, teamFiltersLambda1, false)

    /**
     * Distinct key for the second spacer; it must match the one teamFiltersLambda2 reports.
     */
    @JvmField
    val filtersLambda2: ComposableLambdaImpl = a_2.c(1605010619, teamFiltersLambda2, false)
}

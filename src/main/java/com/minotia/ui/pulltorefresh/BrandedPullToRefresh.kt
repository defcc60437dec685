/*
 * Wraps Material's experimental pull-to-refresh behind one state type: rememberState builds the
 * state, pullModifier attaches the pull gesture to a container, and BrandedPullToRefreshIndicator
 * draws the spinner in the brand colour. Both must receive the same state instance so the spinner
 * follows the gesture. The refreshing flag is kept beside the Material state because the indicator
 * takes it as a separate argument.
 */
package com.minotia.ui.pulltorefresh

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.minotia.ui.theme.Colors

/** The pull-to-refresh of a screen: the gesture's progress and whether a refresh runs ([refreshing]). */
@OptIn(ExperimentalMaterialApi::class)
class BrandedPullToRefreshState internal constructor(
    internal val pullRefreshState: PullRefreshState,
    val refreshing: Boolean,
)

/** A pull-to-refresh that calls [onRefresh] when pulled far enough; [refreshing] comes from the screen's state. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberState(refreshing: Boolean, onRefresh: () -> Unit): BrandedPullToRefreshState =
    BrandedPullToRefreshState(rememberPullRefreshState(refreshing, onRefresh), refreshing)

/** Lets the scrollable content inside this element pull [state]. */
@OptIn(ExperimentalMaterialApi::class)
fun Modifier.pullModifier(state: BrandedPullToRefreshState): Modifier = pullRefresh(state.pullRefreshState)

/** The refresh spinner in the brand's colour, following [state]. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BrandedPullToRefreshIndicator(state: BrandedPullToRefreshState, modifier: Modifier = Modifier) {
    /**
     * Reads refreshing from the wrapper, which holds the value passed to rememberState on the
     * latest composition.
     */
    PullRefreshIndicator(state.refreshing, state.pullRefreshState, modifier, contentColor = Colors.pullToRefreshIndicator)
}

/*
 * Holds the load state a promotions view shares with its host. Every field is a Compose
 * MutableState, so a write recomposes whatever reads it.
 */
package com.jalvolia.marketingplatformsdk.core.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** What a promotions view tells the screen around it about its loading, e.g. to hide its space. */
class ViewState(
    val loadStatus: MutableState<LoadStatus?> = mutableStateOf(null),
    val promoViewState: MutableState<PromoViewState> = mutableStateOf(PromoViewState.NOT_MOUNTED),
    val isVisible: MutableState<Boolean> = mutableStateOf(true),
)

/**
 * Keeps one ViewState across the caller's recompositions. It starts with no load status, not
 * mounted and visible.
 */
@Composable
fun rememberViewState(): ViewState = remember { ViewState() }

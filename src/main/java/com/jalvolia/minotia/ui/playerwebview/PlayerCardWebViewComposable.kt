/*
 * Fills a player-card URL template from the view model with the given IDs, runs init once, and
 * passes the URL and the callbacks to the caller's content composable to render.
 */
package com.jalvolia.minotia.ui.playerwebview

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.hilt.navigation.compose.hiltViewModel

import com.jalvolia.minotia.viewmodel.playercard.PlayerCardViewModel

@Composable
fun PlayerCardWebViewComposable(
    playerId: String,
    statId: String,
    draftGroupId: String,
    draftableId: String,
    playerCardViewModel: PlayerCardViewModel = hiltViewModel(),
    isSheetClosed: MutableState<Boolean?>,
    onBackPressed: () -> Unit,
    init: () -> Unit = {},
    navigateToLink: (Uri) -> Boolean,
    content: @Composable (url: String, isSheetClosed: MutableState<Boolean?>, onBack: () -> Unit, navigateToLink: (Uri) -> Boolean) -> Unit
) {

    // The Unit key never changes, so init runs once on entering composition, not on recomposition.
    LaunchedEffect(Unit) {
        init.invoke()
    }
    // Each replace swaps every literal occurrence, e.g. ".../{PlayerId}" with playerId "42"
    // becomes ".../42"; absent placeholders are left unchanged.
    val playerCardUrl = playerCardViewModel.getLoadPlayerCardUrlBlock.invoke()
        .replace("{PlayerId}", playerId)
        .replace("{StatId}", statId)
        .replace("{DraftGroupId}", draftGroupId)
        .replace("{DraftableId}", draftableId)

    // The callbacks pass through unchanged.
    content.invoke(playerCardUrl, isSheetClosed, onBackPressed, navigateToLink)
}

/*
 * Draws the player pool status icon for a draft group, choosing the finalized or still-adding
 * drawable and its matching accessibility description from isPlayerPoolFinalized.
 */
package com.jalvolia.minotia.ui.draftgrouprow

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.jalvolia.minotia.R

@Composable
fun DraftGroupIndicator(
    isPlayerPoolFinalized: Boolean,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes to whichever image is chosen, so a wrapper such as the tooltip
    // can size and anchor either one.
    if (isPlayerPoolFinalized) {
        Image(
            painter = painterResource(id = R.drawable.ic_pick_group_finalized),
            contentDescription = stringResource(R.string.player_pool_finished_description),
            modifier = modifier,
        )
    } else {
        Image(
            painter = painterResource(id = R.drawable.ic_pick_group_still_adding_picks),
            contentDescription = stringResource(R.string.player_pool_in_progress_description),
            modifier = modifier,
        )
    }
}

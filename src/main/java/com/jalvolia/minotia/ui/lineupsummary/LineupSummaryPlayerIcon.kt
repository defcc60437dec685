/*
 * Draws a player's circular headshot for a lineup summary slot, plus an optional 14dp badge in its
 * bottom-end corner. Two selectors on the view model's store supply the player pick and the map of
 * more/less selection statuses. Both are collected as lifecycle-aware Compose state, so the icon
 * recomposes when the store changes. The headshot border colour and the badge are chosen from
 * validPlayer, isPickSlip and isLocked, and validPlayer is checked first in both places.
 */
package com.jalvolia.minotia.ui.lineupsummary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.R
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerStatPick
import theme.Colors
import theme.Dimens

@Composable
fun LineupSummaryPlayerIcon(
    pickKey: PlayerPickKey,
    viewModel: PickExperienceViewModel,
    validPlayer: Boolean,
    isPickSlip: Boolean,
    iconSize: Int,
    isLocked: Boolean = false
) {
    val coroutineScope = rememberCoroutineScope()

    // The selector is remembered per viewModel and pickKey, so a new key builds a new selection.
    // It prefers the pick already in pickState.picks. Only in EDIT_PICKS mode does it fall back to
    // the lineup's player for that key, converted with the rules read from the store's current
    // state. If neither exists, the result is null and the placeholder avatar stays.
    val player: State<PlayerStatPick?> = remember(viewModel, pickKey) { viewModel.store.stateFlow.select(coroutineScope) { state ->
        val editPicksLineupPlayer =
            if (state.type == PickExperienceType.EDIT_PICKS) {
                state.lineup.playersByKey[pickKey]
                    ?.mapToPlayerStatPick(viewModel.store.state.pickState.rules)
            } else {
                null
            }
        return@select state.pickState.picks.find { it.key == pickKey }
            ?: editPicksLineupPlayer
    } }.collectAsStateWithLifecycle()
    // This is keyed on viewModel only, because the whole status map is selected and then indexed
    // by pickKey when the badge is built.
    val playerSelectionStatus: State<Map<PlayerPickKey, PlayerSelectionStatus>> =
        remember(viewModel) { viewModel.store.stateFlow.select(coroutineScope) { state -> state.pickState.selectionStatuses } }
            .collectAsStateWithLifecycle()


    Box(
        modifier = Modifier
    ) {
        // The regular headshot URL is tried only when the dark URL is an empty string. A null
        // player, detail or dark URL set gives null data, leaving the default avatar placeholder.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(
                        // An empty dark-theme URL falls back to the regular headshot URL
                        player.value?.fullPlayerDetail?.darkPlayerImageUrls?.imageUrl
                            ?.ifEmpty { player.value?.fullPlayerDetail?.playerImageUrls?.imageUrl }
                    )
                    .placeholder(R.drawable.ic_default_avatar)
                    .build()
            ),
            contentDescription = "Player Headshot Image",
            modifier = Modifier
                .size(iconSize.dp)
                .clip(CircleShape)
                .border(
                    1.dp,
                    when {
                        // The branches are checked in order. An invalid player gets the error
                        // border even when locked or on a pick slip. For example,
                        // validPlayer=true, isPickSlip=false, isLocked=true takes the second
                        // branch.
                        !validPlayer -> Colors.Color_860000_100
                        isPickSlip || isLocked -> Colors.Color_BEBCBC_100
                        else -> Colors.Color_199B04_100
                    },
                    RoundedCornerShape(32.dp)
                ),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop,
        )

        // For a valid player on a pick slip, neither branch matches and no badge is drawn.
        when {
            !validPlayer -> Image(
                painter = painterResource(R.drawable.psx_player_error),
                contentDescription = "player error",
                modifier = Modifier
                    .size(14.dp)
                    .align(Alignment.BottomEnd)
            )
            !isPickSlip -> {
                val indicatorDetail = player.value?.indicatorDetail
                var iconUrl: String? = null
                val localIcon: Int
                val fallbackIcon: Int
                // Locked takes priority over selection status. iconUrl stays null and localIcon is
                // 0, so the lock drawable is the only icon source here.
                if (isLocked) {
                    fallbackIcon = R.drawable.ic_filled_lock
                    localIcon = 0
                } else if (playerSelectionStatus.value[pickKey] == PlayerSelectionStatus.MORE_SELECTED) {
                    // orZero turns a missing bundled icon id into 0, which the check below treats
                    // as "no bundled icon".
                    localIcon = indicatorDetail?.moreIndicatorIcon.orZero()
                    iconUrl = indicatorDetail?.moreIndicatorIconUrl?.primaryIconUrl
                    fallbackIcon = R.drawable.psx_player_arrow_up
                } else {
                    localIcon = indicatorDetail?.lessIndicatorIcon.orZero()
                    iconUrl = indicatorDetail?.lessIndicatorIconUrl?.primaryIconUrl
                    fallbackIcon = R.drawable.psx_player_arrow_down
                }

                // Bundled icon when available, otherwise the remote icon with the bundled fallback as placeholder
                val icon: Painter =
                    if (indicatorDetail == null) {
                        // With no indicator detail at all, the bundled fallback is painted
                        // directly and no image request is built.
                        painterResource(id = fallbackIcon)
                    } else if (localIcon != 0) {
                        painterResource(id = localIcon)
                    } else {
                        // The remote icon loads asynchronously, with the direction's bundled arrow
                        // (or the lock) shown as its placeholder. For example, MORE_SELECTED with
                        // localIcon 0 shows psx_player_arrow_up until moreIndicatorIconUrl loads.
                        rememberAsyncImagePainter(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(iconUrl)
                                .placeholder(fallbackIcon)
                                .build()
                        )
                    }

                // The badge is clipped to a circle with a background. The Dimens.six padding is
                // applied inside the 14dp size, so the icon itself draws smaller than the badge.
                Image(
                    painter = icon,
                    contentDescription = stringResource(id = R.string.pick_more_less_arrow),
                    modifier = Modifier
                        .size(14.dp)
                        .align(Alignment.BottomEnd)
                        .clip(CircleShape)
                        .background(Colors.Color_1141261_100)
                        .padding(Dimens.six),
                )
            }
        }
    }
}

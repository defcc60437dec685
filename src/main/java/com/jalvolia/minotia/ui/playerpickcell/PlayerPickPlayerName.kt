/*
 * Renders one horizontal row for a player pick: an optional team logo, the player's short name, a
 * position or jersey label, and, when asked for, status icons. Every value is read from the passed
 * PlayerStatPick's fullPlayerDetail, and no state is kept between compositions. The row only wraps
 * its content, and the name is the only child with a weight, so it is the one that shrinks and
 * ellipsizes when space runs short.
 */
package com.jalvolia.minotia.ui.playerpickcell

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.R
import com.minotia.model.PlayerStatPick
import com.minotia.ui.statuses.InjuryStatusIcon
import theme.Colors
import theme.Dimens
import theme.primary

@Composable
fun PlayerPickPlayerName(
    player: PlayerStatPick,
    showInjuryTags: Boolean = false
) {
    // The dark logo URL is preferred. ifEmpty falls back to the regular URL only when the dark one
    // is exactly empty, so a whitespace-only dark URL is kept and then dropped by the blank check
    // below.
    val logoUrl = player.fullPlayerDetail.team.darkImageUrls.url.ifEmpty {
        player.fullPlayerDetail.team.imageUrls.url
    }
    Row(
        modifier = Modifier.wrapContentSize(),
        horizontalArrangement = Arrangement.spacedBy(Dimens.rowSpacing, Alignment.Start)
    ) {
        // With no usable URL the logo slot is left out completely rather than shown as the
        // placeholder; the placeholder appears only while a real URL is loading.
        if (logoUrl.isNotBlank()) {
            Image(
                rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(data = logoUrl)
                        .placeholder(R.drawable.ic_default_avatar)
                        .build()
                ),
                "Team Logo Image",
                modifier = Modifier.size(Dimens.logoSize)
            )
        }
        // weight(1f, false) caps the name at the leftover width without forcing it to fill, so a
        // long name ends in an ellipsis instead of pushing the label and icons out of the row.
        Text(
            modifier = Modifier.weight(1f, false),
            text = player.fullPlayerDetail.shortName,
            color = Colors.textPrimary,
            fontSize = Dimens.textSizePrimary,
            fontFamily = primary,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.End,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A position name wins over a jersey number. For example, an empty position with jerseyNum
        // "23" shows "#23", and if both are missing an empty Text still takes a spaced slot in the
        // row.
        Text(
            text = if (!player.fullPlayerDetail.positionName.isNullOrEmpty()) {
                player.fullPlayerDetail.positionName ?: ""
            } else if (!player.fullPlayerDetail.jerseyNum.isNullOrEmpty()) {
                "#${player.fullPlayerDetail.jerseyNum}"
            } else {
                ""
            },
            color = Colors.textSecondary,
            fontSize = Dimens.textSizePrimary,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.5.sp,
            maxLines = 1,
            overflow = TextOverflow.Visible,
        )
        // An icon is drawn for each player status first, then one for the next competition's game
        // status if it is present; each is offset down by smallSpacing.
        if (showInjuryTags) {
            player.fullPlayerDetail.playerStatuses.forEach { playerStatus ->
                InjuryStatusIcon(
                    modifier = Modifier.offset(y = Dimens.smallSpacing),
                    status = playerStatus
                )
            }
            player.fullPlayerDetail.nextCompetition.gameStatus?.let {
                InjuryStatusIcon(
                    modifier = Modifier.offset(y = Dimens.smallSpacing),
                    status = it
                )
            }
        }
    }
}

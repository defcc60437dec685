/*
 * Draws a compact player card for a selection summary: a circular headshot with a corner badge, a
 * name row with status icons, a pick row with the chosen term and target line, and an optional
 * ownership line. selectionSummaryPlayerCard looks up the player's selection status and pick
 * status in the two maps by player.key. It then shows either a status dot, when a pick status
 * exists, or the arrow badge from playerCardStatIndicatorImage. All content sits inside a tooltip
 * wrapper whose width comes from the card's measured width, held in remembered state.
 * formatOwnershipPercent supplies the ownership text to a string resource.
 */
package com.minotia.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.R
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerStatPick
import com.minotia.model.PlayerStatus
import com.minotia.model.StatStatus
import com.minotia.model.frc.PlayerOwnershipConfig
import com.minotia.ui.shapes.PickStatusDot as DotShapeStatus
import com.minotia.ui.statuses.InjuryStatusIcon
import com.minotia.ui.statuses.PlayerStatusIcon
import com.minotia.ui.tooltip.ToolTipPopup as ToolTipComposable
import com.minotia.ui.tooltip.ToolTipPosition
import java.util.Locale
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/**
 * Draws the more/less arrow badge at the bottom-end corner of the enclosing Box, so it must be
 * called in a BoxScope. The image source is tried in this order: the default arrow when there is
 * no indicatorDetail, then a local drawable id when it is non-zero, then the remote icon URL with
 * the default arrow as fallback. Any status other than MORE_SELECTED, null included, takes the
 * "less" variants.
 */
@Composable
fun BoxScope.playerCardStatIndicatorImage(
    playerPick: PlayerStatPick,
    status: PlayerSelectionStatus?
) {
    // 0 stands for "no local drawable"; a missing indicatorDetail or a missing icon both collapse
    // to 0 here.
    val cardPickIndicatorDrawable = when (status) {
        PlayerSelectionStatus.MORE_SELECTED -> playerPick.indicatorDetail?.moreIndicatorIcon
            ?: 0

        else -> playerPick.indicatorDetail?.lessIndicatorIcon ?: 0
    }
    // May be null when the detail or URL object is absent; Coil then shows the fallback image set
    // below.
    val cardPickIndicatorIconUrl = when (status) {
        PlayerSelectionStatus.MORE_SELECTED -> playerPick.indicatorDetail?.moreIndicatorIconUrl?.primaryIconUrl
        else -> playerPick.indicatorDetail?.lessIndicatorIconUrl?.primaryIconUrl
    }
    val defaultStatArrowImage = when (status) {
        PlayerSelectionStatus.MORE_SELECTED -> R.drawable.psx_player_arrow_up
        else -> R.drawable.psx_player_arrow_down
    }

    // The null-detail check has to come first. A detail whose drawable is 0 then falls through to
    // the URL branch rather than to the default arrow directly.
    val imagePainter = when {
        playerPick.indicatorDetail == null -> painterResource(id = defaultStatArrowImage)
        cardPickIndicatorDrawable != 0 -> painterResource(id = cardPickIndicatorDrawable)
        else -> {
            rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(cardPickIndicatorIconUrl)
                    .fallback(defaultStatArrowImage)
                    .build()
            )
        }
    }

    // The modifier order matters: the badge is clipped to a circle before the background is
    // painted, so the background fills only the circle, and the padding then insets the icon
    // inside it.
    Image(
        painter = imagePainter,
        contentDescription = stringResource(id = R.string.pick_more_less_arrow),
        modifier = Modifier
            .size(Dimens.indicatorArrowSize)
            .align(Alignment.BottomEnd)
            .clip(CircleShape)
            .background(Colors.indicatorBackground)
            .padding(Dimens.extraSmallSpacing),
    )
}

/**
 * Renders one picked player, returning nothing; all data flows in through parameters. The maps may
 * be null or lack the player's key, which yields null statuses. markToolTipAsSeen runs when the
 * ownership tooltip is dismissed.
 */
@Composable
fun selectionSummaryPlayerCard(
    modifier: Modifier = Modifier,
    player: PlayerStatPick,
    playersSelectionStatus: Map<PlayerPickKey, PlayerSelectionStatus>?,
    playersPickStatus: Map<PlayerPickKey, StatStatus>? = null,
    showDnpIcon: Boolean? = null,
    showLateSwapIconIfPresent: Boolean = true,
    ownershipPercentage: Double? = null,
    playerOwnershipConfig: PlayerOwnershipConfig? = null,
    showOwnershipTooltip: Boolean = false,
    activeInGameIcon: List<Int>? = null,
    activeInGameFallbackUrl: String? = null,
    markToolTipAsSeen: () -> Unit = {},
) {
    // Null when the map is null or has no entry; downstream code then treats the pick as "less".
    val playerSelectionStatus = playersSelectionStatus?.get(player.key)
    // Null here makes the headshot badge fall back to the arrow image instead of the status dot.
    val playersPickedStatus = playersPickStatus?.get(player.key)
    // Holds pixels, not dp, and stays 0 until the Row is first measured, so the tooltip's first
    // composition has zero width.
    var tooltipWidth by remember { mutableStateOf(0) }
    Row(
        modifier = modifier
            .wrapContentHeight()
            .padding(end = Dimens.smallSpacing)
            .onSizeChanged {
                // The tooltip spans twice the measured card width
                tooltipWidth = it.width * 2
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The tooltip is shown only when an ownership value exists and showOwnershipTooltip is
        // true. Its text is taken from the config's tooltips map under "ownershipPercentage", and
        // is empty if that entry is missing. It auto-dismisses after 5000 ms.
        ToolTipComposable(
            shouldShowTooltip = ownershipPercentage != null && showOwnershipTooltip,
            width = with(LocalDensity.current) { tooltipWidth.toDp() },
            tooltipPosition = ToolTipPosition.BOTTOM_THE_VIEW,
            tooltipTextStr = if (ownershipPercentage != null && showOwnershipTooltip) {
                playerOwnershipConfig?.tooltips?.get("ownershipPercentage") ?: ""
            } else {
                ""
            },
            timeToDismiss = 5000L,
            onDismissRequest = { markToolTipAsSeen() })
        {
            Box {
                // Uses the dark-theme headshot when its URL is non-empty; otherwise it uses the
                // standard headshot URL as-is.
                val playerUrl =
                    player.fullPlayerDetail.darkPlayerImageUrls.headshotUrl.takeIf { it.isNotEmpty() }
                        ?: player.fullPlayerDetail.playerImageUrls.headshotUrl
                val painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(playerUrl)
                        .fallback(R.drawable.ic_default_avatar).build()
                )
                // The border uses a rounded shape whose corner radius equals the full headshot
                // size. On a square of that size this rounds fully, so the border traces the same
                // circle as the clip.
                Image(
                    painter = painter,
                    contentDescription = "Player Headshot Image",
                    modifier = Modifier
                        .size(Dimens.headshotSize)
                        .clip(CircleShape)
                        .border(
                            Dimens.headshotBorderWidth,
                            Colors.borderColor,
                            RoundedCornerShape(Dimens.headshotSize)
                        ),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                )

                // A known pick status takes priority: the status dot replaces the more/less arrow
                // entirely.
                if (playersPickedStatus != null) {
                    Box(
                        Modifier
                            .align(Alignment.BottomEnd)
                            .background(Colors.statusDotBackground, CircleShape)
                            .size(Dimens.statusDotSize)
                            .padding(Dimens.smallSpacing)
                    ) {
                        DotShapeStatus(Modifier.align(Alignment.Center), playersPickedStatus)
                    }
                } else
                    (playerCardStatIndicatorImage(
                        playerPick = player,
                        status = playerSelectionStatus
                    ))
            }

            Spacer(modifier = Modifier.size(Dimens.mediumSpacing))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(Dimens.smallSpacing, Alignment.Top),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Dimens.iconSpacing, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The counter-clockwise arrows icon appears only when the stat line is
                    // swappable and the caller allows it; the flag defaults to true.
                    if (player.playerStat.isStatLineSwappable && showLateSwapIconIfPresent) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrows_counter_clockwise),
                            contentDescription = "icon late swap",
                            modifier = Modifier.size(Dimens.lateSwapIconSize),
                        )
                    }
                    // weight with fill = false lets the name shrink and ellipsize when space is
                    // short, keeping the trailing icons visible, without stretching when space is
                    // free.
                    Text(
                        modifier = Modifier.weight(1f, fill = false),
                        text = player.fullPlayerDetail.shortName,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = Colors.textPrimary,
                            fontSize = Dimens.bodyFontSize,
                            fontWeight = FontWeight.W400,
                            fontFamily = Fonts.primaryFamily,
                            lineHeight = Dimens.bodyLineHeight,
                        ),
                    )
                    Row(
                        modifier = Modifier.wrapContentWidth(),
                        horizontalArrangement = Arrangement.spacedBy(Dimens.iconSpacing)
                    ) {
                        // Icons are laid out in this order: each of the player's statuses, then
                        // the DNP badge, then the next competition's game status, then the in-game
                        // icons.
                        player.fullPlayerDetail.playerStatuses.forEach {
                            InjuryStatusIcon(it)
                        }

                        // Only an explicit true shows the badge; null and false behave the same.
                        if (showDnpIcon == true) {
                            // A fixed status built inline with the label "DNP" and literal colour
                            // strings, drawn by the same InjuryStatusIcon as the player's own
                            // statuses.
                            InjuryStatusIcon(
                                PlayerStatus(
                                    "DNP",
                                    null,
                                    "#FFFFFF",
                                    "#121212",
                                    "#B81427",
                                    "#E9344A",
                                    null,
                                )
                            )
                        }

                        player.fullPlayerDetail.nextCompetition.gameStatus?.let {
                            InjuryStatusIcon(it)
                        }

                        PlayerStatusIcon(
                            iconsToDisplay = activeInGameIcon,
                            fallbackUrl = activeInGameFallbackUrl,
                        )
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(Dimens.mediumSpacing, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Terms from indicatorDetail override the bundled "more"/"less" strings. Both
                    // are upper-cased with Locale.ROOT, so the result does not depend on the
                    // device locale.
                    val more: String =
                        player.indicatorDetail?.moreTerm
                            ?: stringResource(id = R.string.player_summary_more)
                    val moreString: String =
                        more.uppercase(Locale.ROOT)

                    val less: String =
                        player.indicatorDetail?.lessTerm
                            ?: stringResource(id = R.string.player_summary_less)
                    val lessString: String =
                        less.uppercase(Locale.ROOT)

                    // MORE_SELECTED shows the "more" term; every other status, including null,
                    // shows the "less" term.
                    val pickedWord = when (playerSelectionStatus) {
                        PlayerSelectionStatus.MORE_SELECTED -> moreString
                        else -> lessString
                    }
                    Text(
                        text = pickedWord,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = Colors.textPrimary,
                            fontSize = Dimens.bodyFontSize,
                            fontWeight = FontWeight.W600,
                            fontFamily = Fonts.primaryFamily,
                            lineHeight = Dimens.bodyLineHeight,
                        ),
                    )

                    // Used as a short vertical bar between the term and the line: width
                    // extraSmallSpacing, height statusDotSize.
                    Divider(
                        modifier = Modifier
                            .padding(all = Dimens.dividerPadding)
                            .width(Dimens.extraSmallSpacing)
                            .height(Dimens.statusDotSize)
                            .background(Colors.borderColor)
                    )

                    // The preformatted value wins unless it is empty. Example:
                    // formattedTargetValue "" with targetValue 22.5 and abbreviation "PTS" gives
                    // "22.5 PTS"; formattedTargetValue "22½" gives "22½ PTS".
                    val score = (if (player.playerStat.formattedTargetValue.isEmpty()) {
                        player.playerStat.targetValue.toString()
                    } else {
                        player.playerStat.formattedTargetValue
                    }) + " ${player.playerStat.statCategory.abbreviation}"
                    Text(
                        text = score,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = Colors.textPrimary,
                            fontSize = Dimens.bodyFontSize,
                            fontWeight = FontWeight.W600,
                            fontFamily = Fonts.primaryFamily,
                            lineHeight = Dimens.bodyLineHeight,
                        ),
                    )
                }

                // The ownership row exists only when a percentage is passed; 0.0 is still shown,
                // formatted as "0.0".
                ownershipPercentage?.let { percentage ->
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.spacedBy(Dimens.mediumSpacing, Alignment.Start),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(
                                id = R.string.draftable_ownership_percent,
                                percentage.formatOwnershipPercent(),
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                color = Colors.textSecondary,
                                fontSize = Dimens.bodyFontSize,
                                fontWeight = Dimens.ownershipFontWeight,
                                fontFamily = Fonts.primaryFamily,
                                lineHeight = Dimens.bodyLineHeight,
                            ),
                        )
                    }
                }
            }
        }

    }
}

/**
 * Formats an ownership percentage to one decimal place. Values strictly between 0 and 1 collapse
 * to "<1". Examples: 0.4 gives "<1", 0.0 gives "0.0", 1.0 gives "1.0", and 12.345 gives "12.3".
 */
fun Double.formatOwnershipPercent(): String {
    // Locale.US fixes the decimal separator as a dot whatever the device locale.
    val formatted = "%.1f".format(Locale.US, this)
    // The strict bounds keep exact 0 and exactly 1.0 out of the "<1" case; negative values pass
    // through formatted normally.
    return if (this > 0 && this < 1.0) "<1" else formatted
}

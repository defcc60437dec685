/*
 * Renders one lineup selection as a compact row. The row holds a circular headshot with a corner
 * badge, the player's short name with status icons, the stat name and target value, and an
 * optional ownership percentage. SelectionSummaryPickableCard reads the market category once and
 * works out the voided and void-eligible flags, both gated by the DNP policy config. It passes
 * them down so the text colours, icons and headshot opacity all switch together.
 * PlayerImageWithStatus draws the headshot and picks its corner badge: either a pick status dot or
 * the stat indicator from PlayerCardStatIndicatorImageV2, which needs a BoxScope. The row's
 * measured width, doubled, sizes the ownership tooltip that wraps the content.
 */
package com.minotia.ui.lineupcell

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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.minotia.model.StatStatus
import com.jalvolia.minotia.common.model.lineup.LineupPickable
import com.jalvolia.minotia.common.model.lineup.PickableScoreCard
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickable.PickableEntity
import com.minotia.ui.R
import com.minotia.ui.shapes.PickStatusDot
import com.minotia.ui.statuses.InjuryStatusIconForPickableEntity as injuryStatusIconForPickableEntity
import com.minotia.ui.statuses.PlayerStatusIcon as playerStatusIconWithFallback
import com.minotia.ui.statuses.PlayerStatusIcon as playerStatusIconWithText
import com.minotia.ui.tooltip.ToolTipPopup
import com.minotia.ui.tooltip.ToolTipPosition
import java.util.Locale
import com.minotia.ui.theme.Dimens as DesignTokens
import com.minotia.ui.theme.Colors as ThemeColors
import com.minotia.ui.theme.Fonts as ThemeFonts

/**
 * Lays out the summary card for a single LineupPickable. Tapping the info icon calls
 * showVoidEligibleDialog with the pickable id and display name. The tooltip's dismissal is
 * reported through markToolTipAsSeen.
 */
@Composable
fun SelectionSummaryPickableCard(
    modifier: Modifier = Modifier, //Outer modifiers like padding, wrap size, etc
    pickable: LineupPickable,
    marketCategoryProvider: () -> MarketCategory,
    ownershipPercentage: Double? = null,
    showOwnershipTooltip: Boolean = false,
    activeInGameIcon: List<Int>? = null,
    activeInGameFallbackUrl: String? = null,
    markToolTipAsSeen: () -> Unit = {},
    isDNPPolicyConfigEnabled: Boolean = false,
    showVoidEligibleDialog: (Int, String) -> Unit
) {
    // The provider is called once per composition, and every lookup below uses this same category
    // instance.
    val marketCategory = marketCategoryProvider()
    // Holds the row width in pixels. It starts at 0 and only gets a real value once the row has
    // been laid out and the callback below writes to it, which triggers another composition.
    var tooltipWidth by remember { mutableStateOf(0) }
    // Both flags need the config switch. With isDNPPolicyConfigEnabled false, a score card marked
    // voided still renders with normal colours and no void badge.
    val isVoided = isDNPPolicyConfigEnabled && pickable.pickableScoreCard.isVoided
    val isVoidEligible = isDNPPolicyConfigEnabled && pickable.isVoidEligible
    val pickableEntity = pickable.pickableEntity
    Row(
        modifier = modifier
            .wrapContentHeight()
            .padding(end = DesignTokens.smallSpacing)
            .onGloballyPositioned { // Tooltip width is twice the measured row width
                tooltipWidth = it.size.width * 2
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Shows the tooltip only when a percentage exists and the caller asks for it. The string
        // resource is read only in that case, otherwise an empty text is passed.
        val showTooltip = ownershipPercentage != null && showOwnershipTooltip
        // Converts the pixel width to dp with the current density. For example, a 300 px row at
        // density 2 is doubled to 600 px and becomes a 300 dp tooltip.
        val tooltipWidthDp = with(LocalDensity.current) { tooltipWidth.toDp() }
        ToolTipPopup(
            shouldShowTooltip = showTooltip,
            width = tooltipWidthDp,
            tooltipPosition = ToolTipPosition.BOTTOM_THE_VIEW,
            tooltipTextStr = if (showTooltip) stringResource(R.string.ownership_tooltip) else "",
            timeToDismiss = 5000L,
            onDismissRequest = { markToolTipAsSeen() },
        ) {
            // The headshot gets both the derived isVoided flag and the raw score card, so a voided
            // pick shows the VOID dot instead of its own tag.
            PlayerImageWithStatus(
                pickableEntity = pickableEntity,
                isVoided = isVoided,
                pickable = pickable,
                pickableScoreCard = pickable.pickableScoreCard,
                marketCategory = marketCategory,
            )
            Spacer(modifier = Modifier.size(DesignTokens.mediumSpacing))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(DesignTokens.smallSpacing, Alignment.Top),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(DesignTokens.statusIconSpacing, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A weight with fill set to false lets a long name shrink and end in an
                    // ellipsis. Without it, the name could push the status icons off the row.
                    Text(
                        pickableEntity.shortName,
                        modifier = Modifier.weight(1f, fill = false),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = if (isVoided) ThemeColors.voidedText else ThemeColors.primaryText,
                            fontSize = DesignTokens.bodyFontSize,
                            fontWeight = FontWeight.W300,
                            fontFamily = ThemeFonts.primary,
                            lineHeight = DesignTokens.bodyLineHeight,
                        ),
                    )
                    Row(
                        modifier = Modifier.wrapContentWidth(),
                        horizontalArrangement = Arrangement.spacedBy(DesignTokens.statusIconSpacing),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A voided pick shows only the void text badge. The injury statuses, the
                        // in-game icon and the info button are all skipped.
                        if (isVoided) {
                            playerStatusIconWithText(
                                textToDisplay = stringResource(R.string.void_status),
                                fontColor = ThemeColors.voidedText,
                                bgColor = ThemeColors.statusBackground,
                            )
                        } else {
                            // Draws one injury icon per status of the next competition, in list
                            // order. An empty list draws nothing.
                            pickableEntity.nextCompetition.statuses.forEach { status ->
                                injuryStatusIconForPickableEntity(status)
                            }
                            // Both imported aliases point to the same PlayerStatusIcon. The named
                            // arguments pick which variant is called here: icons with a fallback
                            // URL, versus text with colours above.
                            playerStatusIconWithFallback(
                                iconsToDisplay = activeInGameIcon,
                                fallbackUrl = activeInGameFallbackUrl
                            )
                            // The info button appears only when the pick is eligible for void and
                            // not already voided, because this branch runs only in the non-voided
                            // case.
                            if (isVoidEligible) {
                                IconButton(
                                    onClick = {
                                        showVoidEligibleDialog(pickable.pickableId, pickableEntity.displayName)
                                    },
                                    modifier = Modifier.size(DesignTokens.infoButtonSize),
                                ) {
                                    Icon(
                                        imageVector = Icons.Outlined.Info,
                                        contentDescription = null,
                                    )
                                }
                            }
                        }
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(DesignTokens.mediumSpacing, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Looks up the stat name by the selection's proposition id. A missing id
                    // yields an empty string, so the text slot stays blank instead of failing.
                    val statName = (marketCategory.statLinePropositionDisplayNameById[
                        pickable.pickableMarketSelection.statLinePropositionId
                    ] ?: "").uppercase()
                    Text(
                        statName,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = if (isVoided) ThemeColors.voidedText else ThemeColors.primaryText,
                            fontSize = DesignTokens.bodyFontSize,
                            fontWeight = FontWeight.W500,
                            fontFamily = ThemeFonts.primary,
                            lineHeight = DesignTokens.bodyLineHeight,
                        ),
                    )
                    // Used as a short vertical separator, sized by the tiny-spacing width and
                    // status-dot height, and muted when voided.
                    Divider(
                        modifier = Modifier
                            .padding(DesignTokens.dividerPadding)
                            .width(DesignTokens.tinySpacing)
                            .height(DesignTokens.statusDotSize)
                            .background(if (isVoided) ThemeColors.mutedBackground else ThemeColors.outline),
                    )
                    val pickableMarket = pickable.pickableMarket
                    val formattedTargetValue = pickableMarket.formattedTargetValue
                    // Prefers the preformatted target value. When that string is empty, it falls
                    // back to the raw number's toString, so a target of 24.5 with abbreviation PTS
                    // reads "24.5 PTS".
                    Text(
                        "${formattedTargetValue.ifEmpty { pickableMarket.targetValue.toString() }} ${marketCategory.marketAbbreviation}",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = if (isVoided) ThemeColors.voidedText else ThemeColors.primaryText,
                            fontSize = DesignTokens.bodyFontSize,
                            fontWeight = FontWeight.W500,
                            fontFamily = ThemeFonts.primary,
                            lineHeight = DesignTokens.bodyLineHeight,
                        ),
                    )
                }
                // Null, zero or negative percentages add no row at all, even though the tooltip
                // above may still be shown for a zero value.
                ownershipPercentage?.let { percentage ->
                    if (percentage > 0.0) {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.spacedBy(DesignTokens.mediumSpacing, Alignment.Start),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Locale.US keeps a dot as the decimal separator on every device
                            // locale. For example, 12.34 becomes "12.3". Values under 1.0, such as
                            // 0.4, show "<1" instead.
                            val formattedPercentage = String.format(Locale.US, "%.1f", percentage)
                            Text(
                                stringResource(
                                    R.string.ownership_percentage_format,
                                    if (percentage < 1.0) "<1" else formattedPercentage
                                ),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = TextStyle(
                                    color = if (isVoided) ThemeColors.voidedText else ThemeColors.secondaryText,
                                    fontSize = DesignTokens.bodyFontSize,
                                    fontWeight = DesignTokens.ownershipFontWeight,
                                    fontFamily = ThemeFonts.primary,
                                    lineHeight = DesignTokens.bodyLineHeight,
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the circular headshot and overlays one badge in its bottom-end corner. The badge is the
 * pick status dot when the score card carries a status tag, and the stat indicator image
 * otherwise.
 */
@Composable
fun PlayerImageWithStatus(
    pickableEntity: PickableEntity,
    isVoided: Boolean,
    pickable: LineupPickable,
    pickableScoreCard: PickableScoreCard,
    marketCategory: MarketCategory,
) {
    Box {
        // Prefer the dark image, fall back to the regular one when it is empty
        val imageUrl = pickableEntity.darkEntityImageUrls.headshotUrl.takeIf { it.isNotEmpty() }
            ?: pickableEntity.entityImageUrls.headshotUrl
        // Coil loads the chosen URL asynchronously and shows the player placeholder drawable until
        // the image arrives.
        val painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .placeholder(R.drawable.ic_player_placeholder)
                .build()
        )
        // The clip makes the image circular. The border's corner radius equals the headshot size,
        // so it traces the same circle. A voided pick is drawn at half opacity.
        Image(
            painter = painter,
            contentDescription = "Player Headshot Image",
            modifier = Modifier
                .size(DesignTokens.headshotSize)
                .clip(CircleShape)
                .border(
                    DesignTokens.headshotBorderWidth,
                    ThemeColors.outline,
                    RoundedCornerShape(DesignTokens.headshotSize)
                ),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop,
            alpha = if (isVoided) 0.5f else 1f,
        )
        // An empty pickStatus means there is no status tag to show, so the stat indicator image is
        // drawn instead of a dot.
        if (pickableScoreCard.pickStatus.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .background(ThemeColors.statusDotBackground, CircleShape)
                    .size(DesignTokens.statusDotSize)
                    .padding(DesignTokens.smallSpacing),
            ) {
                // When the pick is voided, VOID overrides whatever tag the score card holds.
                // Otherwise the tag is mapped through StatStatus.findByTag.
                PickStatusDot(
                    Modifier.align(Alignment.Center),
                    if (isVoided) StatStatus.VOID else StatStatus.findByTag(pickableScoreCard.pickStatus),
                )
            }
        } else {
            PlayerCardStatIndicatorImageV2(marketCategory, pickable)
        }
    }
}

/**
 * Declared on BoxScope so it can align itself to the bottom-end corner, which means it can only be
 * called inside a Box, such as the one in PlayerImageWithStatus.
 */
@Composable
fun BoxScope.PlayerCardStatIndicatorImageV2(
    marketCategory: MarketCategory,
    pickable: LineupPickable,
) {
    val baseUrl = marketCategory.marketIconSet.baseUrl
    // Walks the market's icon set by the selection's proposition id and takes the primary icon
    // URL. Any missing step in that chain yields null instead of throwing.
    val primaryIconUrl = marketCategory.marketIconSet
        .indicatorIconSetByStatLinePropositionId[pickable.pickableMarketSelection.statLinePropositionId]
        ?.asIndicatorIconUrl()
        ?.primaryIconUrl
    // The image URL is the base URL followed by the primary icon path. The stat indicator
    // placeholder stays visible while the image loads.
    Image(
        painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(LocalContext.current)
                .data("$baseUrl$primaryIconUrl")
                .placeholder(R.drawable.ic_stat_indicator_placeholder)
                .build()
        ),
        contentDescription = stringResource(R.string.stat_indicator_content_description),
        modifier = Modifier
            .size(DesignTokens.statIndicatorSize)
            .align(Alignment.BottomEnd)
            .clip(CircleShape)
            .background(ThemeColors.mutedBackground)
            .padding(DesignTokens.tinySpacing),
    )
}

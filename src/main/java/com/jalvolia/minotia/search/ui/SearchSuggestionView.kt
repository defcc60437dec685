/*
 * Renders one search suggestion row: a player photo, a team logo, the player's short name and
 * position, and a fixed-width label showing an available count. SearchSuggestionView is the public
 * entry point; it optionally places a divider above the row and then passes every value on to the
 * private SuggestionItem, which does the layout. The whole row is one click target. Everything
 * except the count label is merged into a single accessibility node, whose state is the readable
 * position name looked up in PlayerPositionName.
 */
package com.jalvolia.minotia.search.ui

import androidx.annotation.PluralsRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import coil.compose.AsyncImage
import com.jalvolia.minotia.search.model.PlayerPositionName
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts as MyPicksState

/**
 * With NonRestartableComposable this item cannot restart on its own and recomposes only as part of
 * SearchSuggestionView. Its parameters are positional and several are Strings, so swapping two at
 * a call site still compiles but shows the wrong text or image.
 */
@Composable
@NonRestartableComposable
private fun SuggestionItem(
    playerPosition: String,
    onClick: () -> Unit,
    @PluralsRes amountStringRes: Int,
    availableCount: Int,
    playerImageUrl: String,
    teamLogoUrl: String,
    teamName: String,
    playerShortName: String
) {

    // Readable position name announced by accessibility services
    val positionName =
        PlayerPositionName.entries.firstOrNull { it.name == playerPosition }?.value ?: ""


    // A Row measures unweighted children first, so the count label gets its fixed width and the
    // weighted inner Row fills what remains; clicks anywhere in the row, label included, call
    // onClick.
    Row(modifier = Modifier
        .clickable(
            onClick = onClick
        ),
        verticalAlignment = Alignment.CenterVertically) {
        // mergeDescendants makes the photo (no description), the logo (teamName), the position
        // text and the short name one screen-reader focus.
        Row(modifier = Modifier
            .semantics(mergeDescendants = true) { }
            .padding(end = Dimens.paddingMedium)
            .weight(1f, true),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            // The photo has a null description so that only the logo and texts are read. Clipping
            // before the border keeps the circular outline on top of the cropped image.
            AsyncImage(model = playerImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        start = Dimens.paddingSmall,
                        top = Dimens.paddingXSmall,
                        end = Dimens.imagePaddingEnd,
                        bottom = Dimens.paddingXSmall
                    )
                    .size(Dimens.imageSize)
                    .clip(CircleShape)
                    .border(
                        width = Dimens.borderWidth,
                        color = AppColors.borderColor,
                        shape = CircleShape
                    ),
                contentScale = ContentScale.Crop)

            // The team name is the logo's description, so it is read inside the merged node.
            AsyncImage(model = teamLogoUrl,
                contentDescription = teamName,
                modifier = Modifier
                    .size(Dimens.logoSize)
            )

            // Under right-to-left direction the Row places its first child at the right edge. The
            // Spacer therefore takes the free space on the right, and the texts sit on the left,
            // next to the logo, reading short name then position.
            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Rtl
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // fill = true makes the Spacer take all leftover width, pushing both texts to
                    // the left end under the right-to-left order.
                    Spacer(modifier = Modifier.weight(1f, true))

                    // The raw playerPosition is shown. alignByBaseline here and on the short name
                    // keeps both texts on a shared baseline despite their different font sizes.
                    Text(
                        text = playerPosition,
                        color = Color.Gray,
                        fontSize = Dimens.positionTextSize,
                        fontWeight = FontWeight.Bold,
                        fontFamily = MyPicksState.fontFamily,
                        modifier = Modifier
                            .padding(all = Dimens.paddingMedium)
                            .wrapContentHeight()
                            .alignByBaseline(),
                        lineHeight = Dimens.textSizeSmall,
                        overflow = TextOverflow.Visible,
                        maxLines = 1
                    )

                    Text(
                        text = playerShortName,
                        color = AppColors.primary,
                        fontSize = Dimens.textSizeSmall,
                        fontWeight = FontWeight.Normal,
                        fontFamily = MyPicksState.fontFamily,
                        modifier = Modifier
                            .semantics {
                                // Keeps the short name in this node and adds the readable
                                // position as its state, which is empty when
                                // playerPosition matches no PlayerPositionName entry.
                                stateDescription = positionName
                            }
                            .padding(
                                horizontal = Dimens.paddingMedium,
                                vertical = Dimens.paddingTiny
                            )
                            .alignByBaseline(),
                        lineHeight = Dimens.lineHeightSmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

        }
        // pluralStringResource picks the plural form for availableCount and also passes it as the
        // format argument. For example, 3 selects the form for 3 and fills it in. When the count
        // is zero or negative, the label loses its visible border and uses the secondary color and
        // the off font weight. The first padding lies outside the border. The width is set after
        // the border, so the bordered box is labelWidth wide and the inner padding sits inside it.
        // The height applies inside that padding, so the box is logoSize plus twice
        // labelPaddingVertical tall.
        Text(
            text = pluralStringResource(
                id = amountStringRes, count = availableCount,
                availableCount
            ),
            textAlign = TextAlign.Center,
            fontSize = Dimens.textSizeSmall,
            modifier = Modifier
                .padding(
                    start = Dimens.paddingTiny,
                    top = Dimens.paddingTiny,
                    end = Dimens.paddingSmall,
                    bottom = Dimens.paddingTiny
                )
                .border(
                    width = if (availableCount > 0) Dimens.borderWidth else Dimens.paddingTiny,
                    color = if (availableCount > 0) AppColors.borderColor else Color.Transparent,
                    shape = RoundedCornerShape(Dimens.labelRadius)
                )
                .width(Dimens.labelWidth)
                .padding(
                    horizontal = Dimens.paddingSmall,
                    vertical = Dimens.labelPaddingVertical
                )
                .height(Dimens.logoSize),
            color = if (availableCount > 0) AppColors.primary else AppColors.secondary,
            fontWeight = if (availableCount > 0) Dimens.labelFontOn else Dimens.labelFontOff,
            lineHeight = Dimens.labelLineHeight
        )
    }
}

@Composable
fun SearchSuggestionView(
    playerShortName: String,
    playerPosition: String,
    playerImageUrl: String,
    teamLogoUrl: String,
    teamName: String,
    @PluralsRes amountStringRes: Int,
    availableCount: Int,
    addDivider: Boolean,
    onClick: () -> Unit
) {
    // When addDivider is true, a Column stacks a padded full-width divider above the item;
    // otherwise the item is emitted alone with the same arguments.
    if (addDivider) {
        Column(modifier = Modifier.fillMaxWidth(1f)) {
            Divider(
                color = AppColors.borderColor,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(all = Dimens.paddingSmall)
            )

            // Arguments follow SuggestionItem's order, which differs from this function's
            // parameter order.
            SuggestionItem(
                playerPosition,
                onClick,
                amountStringRes,
                availableCount,
                playerImageUrl,
                teamLogoUrl,
                teamName,
                playerShortName
            )
        }
    } else {
        SuggestionItem(
            playerPosition,
            onClick,
            amountStringRes,
            availableCount,
            playerImageUrl,
            teamLogoUrl,
            teamName,
            playerShortName
        )
    }
}

/*
 * Draws one slip pick as a centred column: a circular headshot, then the name, then a row of lock,
 * move arrow and line. Its data come from the PickSelectionState's first pickable entity and its
 * market. The id and the name arrive as lambdas and are read during composition. The change
 * decoded from the market's targetValueChangeId decides whether the arrow can show at all.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/**
 * A pick of the slip as the projection-changed and pick-unavailable sheets list it: the headshot
 * of [pickableId]'s pickable and its name ([pickableName]) over the pick's line. A moved line
 * ([isProjectionChanged]) shows the arrow of its move (the icon [targetValueChangeUrlById] names
 * for it, the local arrow until that loads); an unavailable pick ([isUnavailable]) shows greyed,
 * with a lock.
 */
@Composable
fun PickSlipSelectionSummaryPickableCard(
    pickable: PickSelectionState,
    pickableId: () -> Int,
    pickableName: () -> String,
    targetValueChangeUrlById: Map<String, String>,
    isProjectionChanged: Boolean = false,
    isUnavailable: Boolean = false,
) {
    val context = LocalContext.current
    val entity = pickable.pickable.firstPickableEntity
    val market = pickable.market
    // Decoded once from the market. The arrow below needs this to be something other than NONE.
    val change = TargetValueChange.fromId(market.targetValueChangeId)
    // Unavailable picks use the locked colour for both the name and the line, on top of the 40%
    // alpha applied to the whole column.
    val textColor = if (isUnavailable) Colors.Locked else Colors.textColor
    Column(
        modifier = Modifier.padding(Dimens.spacingSmall).alpha(if (isUnavailable) 0.4f else 1f),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The dark-theme image is tried first. When its first URL is empty, the regular image list
        // is used, and a failed load shows the error drawable.
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(context)
                    .data(entity.darkEntityImageUrls.getFirstString().ifEmpty { entity.entityImageUrls.getFirstString() })
                    .error(2131231042)
                    .build(),
            ),
            contentDescription = "Pickable ${pickableId()} headshot",
            modifier = Modifier.size(Dimens.playerImageSize).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
        Text(pickableName(), color = textColor, fontSize = Dimens.bodyFontSize, fontWeight = FontWeight.Bold, fontFamily = Fonts.bodyFontFamily)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The lock comes before the arrow and the line in the row.
            if (isUnavailable) {
                Icon(painterResource(2131231088), contentDescription = "Lock", modifier = Modifier.size(Dimens.LockIconSize), tint = Colors.Locked)
            }
            // The arrow needs both the caller's flag and a real change. The remote icon is looked
            // up by the change's id, and the local arrow, when arrowIconFor gives one, shows as
            // the placeholder until that icon loads.
            if (isProjectionChanged && change != TargetValueChange.NONE) {
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(context)
                            .data(targetValueChangeUrlById[change.id] ?: "")
                            .apply { TargetValueChange.arrowIconFor(change)?.let { placeholder(it) } }
                            .build(),
                    ),
                    contentDescription = "Market Projection Changed Icon",
                    modifier = Modifier.size(Dimens.ArrowSize),
                    colorFilter = ColorFilter.tint(Colors.S10),
                )
            }
            // A null or blank formatted value falls back to the raw target value, followed by the
            // market category's name, as in "24.5 Points".
            Text(
                "${market.formattedTargetValue?.takeUnless { it.isBlank() } ?: market.targetValue} ${pickable.marketCategory.marketName}",
                color = textColor,
                fontSize = Dimens.bodyFontSize,
                fontFamily = Fonts.bodyFontFamily,
            )
        }
    }
}

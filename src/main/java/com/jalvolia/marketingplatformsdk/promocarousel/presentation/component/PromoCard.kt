/*
 * Renders one promotion as a fixed-size rounded tile: a cropped image from Coil fills the back,
 * the title and description sit at the top, and either a status tag or an action button sits at
 * the bottom. Taps are not handled here but handed to the caller's callbacks. The tile opens
 * details only when it has a details URL that parses, and the button calls opt-in or redirect
 * depending on whether its action URL is blank. Image load states go to the caller through
 * onImageState.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.component

import com.jalvolia.minotia.promotions.api.PromotionActionButton as PromoOptIn
import com.jalvolia.minotia.promotions.api.PromotionActionButton as UserRedirect
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.jalvolia.marketingplatformsdk.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.TagType
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardColors
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardSize
import java.net.URL
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.Promotion as PromoItem

/**
 * Color and click callbacks are passed in by the caller; the size and tag icon have defaults.
 * The card opens the promotion's details; its button opts in when the promotion has an action
 * URL and redirects otherwise; an opted-in or claimed promotion shows its tag instead.
 */
@Composable
internal fun PromoCard(
    item: PromoItem,
    onOpenPromoDetails: (URL, String) -> Unit,
    onPromoOptIn: (PromoOptIn, String) -> Unit,
    onUserRedirect: (UserRedirect, String) -> Unit,
    modifier: Modifier = Modifier,
    size: PromoCardSize = PromoCardSize.default(),
    colors: PromoCardColors,
    tagIcon: Painter = rememberVectorPainter(Icons.Filled.CheckCircle),
    onImageState: (AsyncImagePainter.State) -> Unit,
) {
    // Both buttons may be null; each later use checks for that before reading them.
    val details = item.detailsButton
    val button = item.actionButton
    Box(
        modifier = modifier
            .size(size.tile.width, size.tile.height)
            .clip(RoundedCornerShape(size.tile.cornerRadius))
            .background(colors.cardBackground)
            .clickable(enabled = !details?.nativeDetailedViewUrl.isNullOrBlank()) {
                // An enabled tile can still do nothing on tap: a URL that java.net.URL rejects,
                // such as one with no protocol, throws, runCatching turns that into null, and the
                // callback is skipped. The details button's text is passed as the second argument.
                details?.let { d ->
                    runCatching { URL(d.nativeDetailedViewUrl) }.getOrNull()?.let { url -> onOpenPromoDetails(url, d.text) }
                }
            }
    ) {
        // The image is drawn first in the Box so the text column sits on top of it. The title
        // doubles as its content description, so a null title leaves the image without one.
        AsyncImage(
            model = item.imageUrl,
            contentDescription = item.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            onState = onImageState,
        )
        // SpaceBetween pins the title block to the top and the tag or button to the bottom of the
        // padded tile.
        Column(
            modifier = Modifier.fillMaxSize().padding(12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Column {
                // A null title or description is left out rather than shown empty. Each is cut to
                // two lines with an ellipsis.
                item.title?.let {
                    Text(it, color = colors.titleText, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
                item.description?.let {
                    Text(it, color = colors.bodyText, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            }
            // The tag wins over the button: any tag other than NONE hides the action button, even
            // when one is present.
            if (item.tag != TagType.NONE) {
                Row(
                    modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(colors.tagBackground).padding(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(painter = tagIcon, contentDescription = null, modifier = Modifier.size(14.dp))
                    // Only OPTED_IN picks the opted-in string; every other non-NONE tag shows the
                    // reward-claimed text.
                    Text(
                        stringResource(if (item.tag == TagType.OPTED_IN) R.string.promo_tag_opted_in else R.string.promo_tag_reward_claimed),
                        color = colors.buttonText, fontSize = 12.sp, modifier = Modifier.padding(start = 4.dp))
                }
            } else if (button != null && button.text.isNotBlank()) {
                // The button appears only when it exists and has non-blank text. PromoOptIn and
                // UserRedirect are aliases of one type, so both callbacks get the same button
                // object and its text. Only the action URL decides which callback runs.
                PromoPrimaryButton(
                    onClick = {
                        if (button.actionUrl.isNotBlank()) onPromoOptIn(button, button.text)
                        else onUserRedirect(button, button.text)
                    },
                    text = button.text,
                    textColor = colors.buttonText,
                    backgroundColor = colors.buttonBackground,
                )
            }
        }
    }
}

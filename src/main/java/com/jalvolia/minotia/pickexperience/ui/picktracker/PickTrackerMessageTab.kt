/*
 * Draws a full-width tab strip of fixed height. Its border and background are rounded at the top
 * corners only, and it holds a centered row with an optional icon followed by a bold
 * accent-colored message. The content is anchored to the top of the tab, below a small top
 * padding, with horizontal padding on both sides and none at the bottom. It keeps no state, so the
 * text and icon arguments alone decide what appears.
 */
package com.jalvolia.minotia.pickexperience.ui.picktracker

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts

@Composable
fun PickTrackerMessageTab(
    text: String,
    @DrawableRes icon: Int? = null
) {
    // The order of the modifiers sets what each one affects. The border and background are drawn
    // before the clip, so only the top-rounded shape applies to them. The clip rounds the top
    // corners by cornerRadius and the bottom ones by bottomCornerRadius, and it applies only to
    // the padding and children that come after it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                AppDimens.borderWidth,
                AppColors.tabBorder,
                RoundedCornerShape(topStart = AppDimens.cornerRadius, topEnd = AppDimens.cornerRadius)
            )
            .height(AppDimens.tabHeight)
            .background(
                AppColors.tabBackground,
                RoundedCornerShape(topStart = AppDimens.cornerRadius, topEnd = AppDimens.cornerRadius)
            )
            .clip(
                RoundedCornerShape(
                    AppDimens.cornerRadius,
                    AppDimens.cornerRadius,
                    AppDimens.bottomCornerRadius,
                    AppDimens.bottomCornerRadius
                )
            )
            .padding(
                start = AppDimens.horizontalPadding,
                top = AppDimens.smallSpacing,
                end = AppDimens.horizontalPadding
            ),
        contentAlignment = Alignment.TopCenter
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Center
        ) {
            // With a null icon, both the icon and its Spacer are skipped, so the message is
            // centered with no gap before it. With an icon, the Spacer puts iconSpacing between
            // the two. The content description comes from one fixed resource for any icon.
            icon?.let {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = stringResource(2131886471),
                    tint = Color.Unspecified // Ensures the image is not tinted
                )
                Spacer(modifier = Modifier.width(AppDimens.iconSpacing))
            }
            // Arrangement.Center already centers a single line of text in the row.
            // TextAlign.Center matters only when the message wraps onto more than one line.
            Text(
                text = text,
                style = TextStyle(
                    color = AppColors.accent,
                    fontSize = AppDimens.smallTextSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.body,
                    textAlign = TextAlign.Center,
                    lineHeight = AppDimens.smallLineHeight
                )
            )
        }
    }
}

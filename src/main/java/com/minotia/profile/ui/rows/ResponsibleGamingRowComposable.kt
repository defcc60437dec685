/*
 * Renders one full-width row with a responsible-gaming icon followed by bold HTML text. The icon
 * is the caller's drawable when one is given, and a shared icon composable otherwise. The text is
 * the caller's string when one is given, and a string resource otherwise. The row keeps no state,
 * and its only output is the value from a link click, which goes to openDialer.
 */
package com.minotia.profile.ui.rows

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.minotia.profile.R
import com.minotia.header.ui.ResponsibleGamingIcon as ResponsibleGamingIconComposables
import com.minotia.ui.text.HtmlText
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Fonts as AppFonts
import com.minotia.ui.theme.Dimens

/**
 * Both display parameters are optional and independent, and only openDialer is required. A null
 * value picks a fallback instead of hiding that part.
 */
@Composable
internal fun ResponsibleGamingRowComposable(
    responsibleGamingText: String? = null,
    @DrawableRes responsibleGamingIcon: Int? = null,
    openDialer: (String) -> Unit
) {
    // defaultMinSize sets only a minimum height, so wrapped text can make the row taller. The
    // padding comes after fillMaxWidth, so it insets the content inside the full width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(
                minHeight = Dimens.rowMinHeight
            )
            .padding(
                horizontal = Dimens.rowHorizontalPadding
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A non-null drawable id takes precedence. Only the Image's height is fixed, so its width
        // follows the drawable's aspect ratio.
        if (responsibleGamingIcon != null) {
            Image(
                painter = painterResource(id = responsibleGamingIcon),
                contentDescription = stringResource(R.string.responsible_gaming),
                modifier = Modifier
                    .height(Dimens.iconSize)
            )
        } else {
            // The fallback icon gets an empty onClick, so tapping it does nothing here. size comes
            // before padding, so the padding shrinks the drawn icon inside the fixed square.
            ResponsibleGamingIconComposables(
                modifier = Modifier
                    .size(Dimens.iconSize)
                    .padding(
                        horizontal = Dimens.iconHorizontalPadding,
                        vertical = Dimens.iconVerticalPadding
                    ),
                onClick = {}
            )
        }

        Spacer(
            modifier = Modifier
                .width(Dimens.iconTextSpacing)
        )

        // The text and link styles share size, weight and font family, so links stand out only by
        // color and underline. The link value from HtmlText is passed to openDialer unchanged.
        HtmlText(
            responsibleGamingText ?: stringResource(id = R.string.responsible_gaming_string),
            style = TextStyle(
                color = AppColors.textColor,
                fontSize = Dimens.textSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.fontFamily,
                lineHeight = Dimens.textLineHeight
            ),
            onLinkClick = {
                openDialer(it)
            },
            linkStyle = SpanStyle(
                color = AppColors.linkColor,
                fontSize = Dimens.textSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.fontFamily,
                textDecoration = TextDecoration.Underline
            )
        )
    }
}

/*
 * Draws a full-width warning strip from a BannerMessage, with a warning icon, the message text and
 * a pill-shaped button labelled with linkText. Tapping the button opens nothing itself: it passes
 * the message's linkUrl to onLinkClick, so the caller decides what happens.
 */
package com.minotia.ui.banners

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.minotia.model.frc.BannerMessage
import com.minotia.ui.R
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Fonts as AppFonts

@Composable
@Suppress("MagicNumber")
fun BadLocationBanner(bannerMessage: BannerMessage, onLinkClick: (String) -> Unit) {
    // Modifier order matters here. The background is applied before the padding, so the 8dp
    // rounded warning fill also covers the 16dp inner padding instead of sitting inside it.
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier =
        Modifier
            .fillMaxWidth()
            .background(
                color = AppColors.warningBackground,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(16.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.ic_warning),
            contentDescription = "Bad Location"
        )
        // weight(1f) gives the text all the width left after the icon, the button and the two 16dp
        // gaps. A long message therefore wraps instead of pushing the button out of the row.
        Text(
            text = bannerMessage.message,
            modifier = Modifier.weight(1f),
            style =
            TextStyle(
                color = AppColors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.primary,
                lineHeight = 16.sp
            )
        )
        // RoundedCornerShape(50) is a percentage, so each corner rounds to half the button height
        // and the button becomes a pill. Setting border to null removes the outline an
        // OutlinedButton normally draws, leaving only the buttonBackground fill.
        OutlinedButton(
            onClick = { onLinkClick(bannerMessage.linkUrl) },
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.outlinedButtonColors(AppColors.buttonBackground),
            border = null,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
        ) {
            Text(
                text = bannerMessage.linkText,
                style =
                TextStyle(
                    color = AppColors.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.primary,
                    lineHeight = 20.sp
                )
            )
        }
    }
}

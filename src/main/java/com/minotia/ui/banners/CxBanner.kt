/*
 * Draws a full-width rounded message strip whose background colour and icon come from a
 * CxMessageType, while the text is passed in separately. The caller's modifier is applied before
 * fillMaxWidth, background and padding. Anything it adds, such as outer padding, therefore sits
 * outside the coloured background.
 */
package com.minotia.ui.banners

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Fonts as AppFonts

@Composable
@Suppress("MagicNumber")
fun CxBanner(messageType: CxMessageType, message: String, modifier: Modifier = Modifier) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier =
        modifier
            .fillMaxWidth()
            .background(
                color = messageType.backgroundColor,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(16.dp)
    ) {
        // The icon's content description is the message type's name, so accessibility services
        // read that name for the icon.
        Image(
            painter = painterResource(messageType.icon),
            contentDescription = messageType.name
        )
        // weight(1f) lets the text take the width left beside the icon and wrap within it.
        Text(
            text = message,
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
    }
}

/*
 * Draws two fixed parts of the intro banner: its close cross and its button label.
 */
package com.minotia.ui.banners

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.jalvolia.minotia.R
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Fonts

/** The banner's close cross ("close" for accessibility). */
@Composable
internal fun closeIcon() {
    // The image itself handles no clicks; a tap on it does whatever its container does, and the
    // description is what screen readers announce.
    Image(painter = painterResource(R.drawable.psx_cross_icon), contentDescription = "close")
}

/** The banner button's label: the button text colour, Inter, 14sp on a 20sp line. */
@Composable
internal fun letsGo() {
    Text(
        text = "Let\u2019s Go",
        style = TextStyle(color = Colors.buttonText, fontSize = 14.sp, fontWeight = FontWeight.W600, fontFamily = Fonts.inter, lineHeight = 20.sp),
    )
}

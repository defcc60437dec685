/*
 * Draws a full-screen update prompt: a stretched background image, a scrollable centred block with
 * logo, headline and body text, and a wide button pinned beneath it. The headline, body and button
 * label each come from the config's blockedAlert when present, otherwise from string resources.
 * The button passes taps to the caller's callback, and back presses are captured here.
 */
package com.jalvolia.minotia.bootstrapping.ui

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvolia.minotia.R
import com.jalvolia.minotia.common.minapp.VersionBlockConfig
import com.jalvolia.minotia.ui.theme.BodyTextColor
import com.minotia.ui.theme.Fonts.bodyFontFamily as BodyFontFamily
import com.minotia.ui.theme.Dimens.bottomPadding as BottomPadding
import com.minotia.ui.theme.Dimens.buttonCornerRadius as ButtonCornerRadius
import com.minotia.ui.theme.Dimens.FontSizeSmallMedium
import com.minotia.ui.theme.Colors.HeadlineColor
import com.minotia.ui.theme.Fonts.HeadlineFontFamily
import com.minotia.ui.theme.Dimens.LineHeightSmallMedium
import com.minotia.ui.theme.Colors.XpDkBlue
import com.minotia.ui.theme.Colors.XpPink

/**
 * A null versionBlockConfig, a null blockedAlert or any null field of it falls back text by text,
 * so a config whose alert has only a title shows that title with the resource body and button
 * label.
 */
@Composable
fun MinAppScreen(versionBlockConfig: VersionBlockConfig?, onNavigateToPlayStore: () -> Unit) {
    // The safe cast yields null when the composition is hosted by a context that is not an
    // Activity.
    val context = LocalContext.current as? Activity

    // Back press closes the activity instead of leaving the blocking screen
    BackHandler {
        // With a null context the handler still consumes the back press but does nothing, so the
        // screen stays.
        context?.finish()
    }

    // Padding is applied before paint, so the background fills only the area above the bottom
    // padding, and FillBounds stretches it to that size without keeping its aspect ratio.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = BottomPadding)
            .paint(
                painterResource(id = R.drawable.min_app_background),
                contentScale = ContentScale.FillBounds
            ),
        verticalArrangement = Arrangement.Center) {

        // weight(1f) gives this column all the height the button leaves, which keeps the button at
        // the bottom; long text scrolls here instead of pushing the button off screen, and short
        // text is centred. Only the resource headline is uppercased: a config title such as
        // "Update now" is shown exactly as sent.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 35.dp, end = 35.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center) {

            // Pick 6 Logo
            Image(
                painter = painterResource(id = R.drawable.minotia_logo),
                contentDescription = "Min App MinoTia Logo",
                modifier = Modifier.size(150.dp)
            )

            // Headline
            Text(
                text = versionBlockConfig?.blockedAlert?.title ?: stringResource(id = R.string.update_version).uppercase(),
                modifier = Modifier.padding(top = 32.dp),
                style = TextStyle(
                    color = HeadlineColor,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.W800,
                    fontFamily = HeadlineFontFamily,
                    letterSpacing = 1.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 32.sp
                )
            )

            // Sub body
            Text(
                text = versionBlockConfig?.blockedAlert?.message ?:
                stringResource(
                    id = R.string.update_body
                ),
                modifier = Modifier.padding(top = 8.dp),
                style = TextStyle(
                    color = BodyTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W300,
                    fontFamily = BodyFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )
        }

        // Button
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(start = 24.dp, end = 24.dp),
            shape = RoundedCornerShape(ButtonCornerRadius),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = XpPink
            ),
            contentPadding = PaddingValues(16.dp),
            onClick = onNavigateToPlayStore) {
            // The label is drawn in XpDkBlue over the XpPink button; with no cta in the config it
            // falls back to the update_button resource.
            Text(
                text = versionBlockConfig?.blockedAlert?.cta ?: stringResource(id = R.string.update_button),
                color = XpDkBlue,
                style = TextStyle(
                    fontSize = FontSizeSmallMedium,
                    fontWeight = FontWeight.W500,
                    fontFamily = BodyFontFamily,
                    lineHeight = LineHeightSmallMedium
                )
            )
        }
    }
}

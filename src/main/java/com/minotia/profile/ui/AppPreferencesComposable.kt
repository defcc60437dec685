/*
 * Shows a settings screen with a single haptic-feedback toggle that is stored through
 * PreferencesManager. The stored string is read once into remembered Compose state, which drives
 * the switch inside a bordered card. Each tap flips that state and writes the new value back as a
 * string, so the manager is read only on first composition and written on every change.
 */
package com.minotia.profile.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.common.util.PreferencesManager
import com.minotia.ui.switch_.BrandedSwitchSecondary

import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts

@Composable
fun AppPreferencesComposable(
    title: String,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // remember keeps one PreferencesManager across recompositions instead of building a new one on
    // each pass; it has no key, so a different context later would not create a new manager.
    val preferencesManager = remember { PreferencesManager(context) }
    
    // Haptic feedback state
    var isHapticFeedbackEnabled by remember { 
        // The preference is stored as a String, and toBoolean() is true only for "true" in any
        // letter case, so any other stored value starts the switch off. Because of remember, this
        // read happens only on first composition.
        mutableStateOf(preferencesManager.getHapticFeedback().toBoolean()) 
    }

    // The back lambda only forwards to the caller's onBackPressed.
    AppBarScreen(
        title = title,
        onBackPressed = { onBackPressed() },
        modifier = Modifier.fillMaxSize()
    ) {
        // The outer column fills the screen with the background colour and leaves the bottom
        // unpadded; the inner column below is the rounded, bordered card, padded only at the
        // sides.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = AppColors.screenBackground, shape = RectangleShape)
                .padding(
                    start = AppDimens.contentPadding,
                    top = AppDimens.screenTopPadding,
                    end = AppDimens.contentPadding
                )
        ) {
            Column(
                modifier = Modifier
                    .border(
                        AppDimens.borderWidth,
                        AppColors.border,
                        RoundedCornerShape(AppDimens.cornerRadius)
                    )
                    .padding(start = AppDimens.contentPadding, end = AppDimens.contentPadding)
            ) {
                // Haptic Feedback
                Text(
                    text = "Haptic Feedback",
                    modifier = Modifier.padding(top = AppDimens.contentPadding),
                    style = TextStyle(
                        color = AppColors.textPrimary,
                        fontSize = AppDimens.titleFontSize,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFonts.primary,
                        lineHeight = AppDimens.titleLineHeight
                    )
                )

                // The gap between the title and the row reuses the corner-radius dimension as its
                // height.
                Spacer(Modifier.height(AppDimens.cornerRadius))

                Row(
                    modifier = Modifier
                        .padding(bottom = AppDimens.contentPadding)
                        .height(AppDimens.rowHeight)
                        .fillMaxWidth()
                ) {
                    // weight(1f, true) gives the label all the width the switch leaves free and
                    // makes it fill that width, which pushes the switch to the row's right end.
                    Text(
                        text = "Enable haptic feedback",
                        modifier = Modifier
                            .weight(1f, true)
                            .padding(end = AppDimens.contentPadding),
                        style = TextStyle(
                            color = AppColors.textPrimary,
                            fontSize = AppDimens.bodyFontSize,
                            fontWeight = FontWeight.Light,
                            fontFamily = AppFonts.primary,
                            lineHeight = AppDimens.bodyLineHeight
                        )
                    )

                    // The handler ignores the value the switch passes in and negates the current
                    // state instead, then saves the result. State is flipped before saving so the
                    // stored string matches what is shown: if the state is false, a tap makes it
                    // true and saves "true".
                    BrandedSwitchSecondary(
                        checked = isHapticFeedbackEnabled,
                        onCheckedChange = {
                            isHapticFeedbackEnabled = !isHapticFeedbackEnabled
                            preferencesManager.setHapticFeedback(isHapticFeedbackEnabled.toString())
                        },
                        modifier = Modifier
                            .padding(start = AppDimens.contentPadding, end = AppDimens.contentPadding)
                            .align(Alignment.CenterVertically)
                    )
                }
            }
        }
    }
}

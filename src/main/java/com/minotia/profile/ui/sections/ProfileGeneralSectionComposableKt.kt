/*
 * Draws the "General" block of a profile screen: a styled heading, a gap, then a rounded card
 * holding eight ProfileRow entries with thin divider spacers between them. The function keeps no
 * state of its own. It only forwards each row's tap to the matching callback from its caller, so
 * all navigation is decided outside. Sizes and colors come from the shared theme objects imported
 * under aliases, so editing those objects restyles this section as well.
 */
package com.minotia.profile.ui.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.minotia.profile.ui.rows.ProfileRow
import com.minotia.ui.theme.Fonts.BebasNeueFont
import com.minotia.ui.theme.Colors as EnvironmentColors
import com.minotia.ui.theme.Dimens as EnvironmentDependencies

/**
 * Emits its heading, spacer and card as siblings with no wrapping layout, so the caller's layout
 * decides how they stack; a Row parent would place them side by side. Callbacks are matched to
 * rows by name, not by position: the rows show My Stat Sheet before Financial Center, the reverse
 * of the parameter order.
 */
@Composable
fun ProfileGeneralSectionComposable(
    gameplaySettingsClick: () -> Unit,
    personalInfoClick: () -> Unit,
    loginSecurityClick: () -> Unit,
    appPreferencesClick: () -> Unit,
    notificationPrefClick: () -> Unit,
    financialCenterClick: () -> Unit,
    myStatSheetClick: () -> Unit,
    responsibleGamingClick: () -> Unit
) {
    // Uses the same horizontal padding as the card below, so the heading's left edge lines up with
    // the card's edge.
    Text(
        text = "General",
        modifier = Modifier.padding(horizontal = EnvironmentDependencies.sectionHorizontalPadding),
        style = TextStyle(
            color = Color.White,
            fontSize = EnvironmentDependencies.sectionTitleFontSize,
            fontWeight = FontWeight.Normal,
            fontFamily = BebasNeueFont,
            lineHeight = EnvironmentDependencies.sectionTitleLineHeight
        )
    )
    // This is the only vertical gap between the heading and the card, and its height comes from
    // the theme's titleSpacing.
    Spacer(
        modifier = Modifier.height(EnvironmentDependencies.titleSpacing)
    )

    // General-related navigation items
    Box(
        modifier = Modifier
            .padding(horizontal = EnvironmentDependencies.sectionHorizontalPadding)
            .background(
                color = EnvironmentColors.cardBackground,
                shape = RoundedCornerShape(EnvironmentDependencies.cornerRadius)
            )
            .wrapContentHeight()
    ) {
        // In the Box chain, padding comes before background, so the card fill is drawn inside the
        // padded area and leaves side margins. The Column stacks the rows from top to bottom and
        // wraps its height to them.
        Column(
            modifier = Modifier
                .background(
                    color = EnvironmentColors.cardBackground,
                    shape = RoundedCornerShape(EnvironmentDependencies.cornerRadius)
                )
                .wrapContentHeight()
        ) {
            // Every row passes the same history value, 2131231019; only localType, title and the
            // callback change from row to row. A new row should follow this pattern and be
            // separated from its neighbours by a divider spacer.
            ProfileRow(
                localType = 2131231058,
                title = "Gameplay Settings",
                history = 2131231019,
                onClick = { gameplaySettingsClick() }
            )
            // Thin separator line between rows
            Spacer(
                modifier = Modifier
                    .height(EnvironmentDependencies.dividerThickness)
                    .background(EnvironmentColors.dividerColor)
                    .fillMaxWidth()
            )
            ProfileRow(
                localType = 2131231113,
                title = "Personal Information",
                history = 2131231019,
                onClick = { personalInfoClick() }
            )
            // The divider's modifier order matters: height fixes the thickness, background paints
            // that strip, and fillMaxWidth stretches it across the Column. Seven dividers sit
            // between the eight rows, with none before the first row or after the last.
            Spacer(
                modifier = Modifier
                    .height(EnvironmentDependencies.dividerThickness)
                    .background(EnvironmentColors.dividerColor)
                    .fillMaxWidth()
            )
            // Each onClick wraps its callback in a new lambda that calls it with no arguments.
            ProfileRow(
                localType = 2131231089,
                title = "Log In & Security",
                history = 2131231019,
                onClick = { loginSecurityClick() }
            )
            Spacer(
                modifier = Modifier
                    .height(EnvironmentDependencies.dividerThickness)
                    .background(EnvironmentColors.dividerColor)
                    .fillMaxWidth()
            )
            ProfileRow(
                localType = 2131231125,
                title = "App Preferences",
                history = 2131231019,
                onClick = { appPreferencesClick() }
            )
            Spacer(
                modifier = Modifier
                    .height(EnvironmentDependencies.dividerThickness)
                    .background(EnvironmentColors.dividerColor)
                    .fillMaxWidth()
            )
            ProfileRow(
                localType = 2131231110,
                title = "Notification Preferences",
                history = 2131231019,
                onClick = { notificationPrefClick() }
            )
            Spacer(
                modifier = Modifier
                    .height(EnvironmentDependencies.dividerThickness)
                    .background(EnvironmentColors.dividerColor)
                    .fillMaxWidth()
            )
            ProfileRow(
                localType = 2131231104,
                title = "My Stat Sheet",
                history = 2131231019,
                onClick = { myStatSheetClick() }
            )
            Spacer(
                modifier = Modifier
                    .height(EnvironmentDependencies.dividerThickness)
                    .background(EnvironmentColors.dividerColor)
                    .fillMaxWidth()
            )
            // This row sits after My Stat Sheet even though financialCenterClick is declared
            // earlier in the parameter list, so reordering parameters never moves rows.
            ProfileRow(
                localType = 2131231054,
                title = "Financial Center",
                history = 2131231019,
                onClick = { financialCenterClick() }
            )
            Spacer(
                modifier = Modifier
                    .height(EnvironmentDependencies.dividerThickness)
                    .background(EnvironmentColors.dividerColor)
                    .fillMaxWidth()
            )
            // The last row has no trailing divider, so the card ends directly after it.
            ProfileRow(
                localType = 2131231132,
                title = "Responsible Gaming",
                history = 2131231019,
                onClick = { responsibleGamingClick() }
            ) }
    }
}

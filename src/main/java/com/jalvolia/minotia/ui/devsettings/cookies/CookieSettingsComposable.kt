/*
 * Renders a scrollable developer screen that lists the cookies held by CookieSettingsViewModel.
 * Cookies are grouped under one heading per domain, each cookie is drawn by
 * StylizedCookieComposable, and a themed spacer follows every group.
 */
package com.jalvolia.minotia.ui.devsettings.cookies

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.ui.theme.MinoTiaTheme
import com.jalvolia.minotia.ui.theme.ThemeColors
import com.minotia.ui.theme.Dimens

@Composable
fun CookieSettingsScreen(
    model: CookieSettingsViewModel = hiltViewModel(),
    onBackPressed: () -> Unit
) {
    AppBarScreen(
        title = "Cookie Settings",
        onBackPressed = onBackPressed,
        modifier = Modifier.testTag("dev-settings/cookie-settings"),
        backButtonModifier = Modifier.testTag("dev-settings/cookie-settings/back")
    ) {
        // Vertical scroll lets a long cookie list run past the screen height, and
        // rememberScrollState keeps the position across recompositions.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // groupBy keeps domains in the order they first appear and keeps cookies within each
            // domain in list order. For example, cookies for a.com, b.com, a.com give an a.com
            // heading with two cookies, then a b.com heading with one. An empty list renders an
            // empty column.
            model.cookies.groupBy { it.domain }.forEach { (domain, cookies) ->
                Text(
                    text = "Domain: $domain",
                    style = TextStyle(
                        color = ThemeColors.text,
                        fontSize = Dimens.fontSize,
                        fontWeight = FontWeight.Medium
                    )
                )
                cookies.forEach { cookie ->
                    StylizedCookieComposable(cookie)
                }

                // The spacer is added after every group, including the last one.
                Spacer(Modifier.height(MinoTiaTheme.dimensions.spacing))
            }
        }
    }
}

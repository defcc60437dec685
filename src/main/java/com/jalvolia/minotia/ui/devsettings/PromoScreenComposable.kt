/*
 * Renders a fixed showcase of banner and promotional composables under an app bar with back
 * navigation, using hardcoded sample data and mostly no-op callbacks. A coroutine scope, a
 * snackbar host state and the current context are created in composition and shared with the intro
 * banner's dismiss callback, which launches a coroutine to show a short snackbar through that host
 * state. The snackbar host sits in the same Box as the content column, so snackbars overlay the
 * showcase rather than pushing it.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.R
import com.jalvolia.minotia.promotions.state.InlinePromoItem as PromoItemState
import com.jalvolia.minotia.promotions.ui.InlinePromoCarousel
import com.jalvolia.minotia.promotions.ui.Strapline
import com.minotia.ui.banners.CxBanner
import com.minotia.ui.banners.CxMessageType
import com.minotia.ui.banners.FtueIntroBanner
import kotlinx.coroutines.launch
import com.minotia.ui.theme.Colors

/**
 * Dev settings screen showing the banner and promo composables
 */
@Composable
fun PromoScreenComposable(onBackPressed: () -> Unit) {
    // The scope is tied to this composable and cancelled when it leaves composition; it is needed
    // because showSnackbar suspends and cannot run directly inside a click lambda.
    val scope = rememberCoroutineScope()
    // Remembered so the same host state survives recompositions; a fresh state on each
    // recomposition would detach a showing snackbar from the host below.
    val state = remember { SnackbarHostState() }
    // Read during composition because the dismiss lambda runs later, outside composition, and
    // still needs it to resolve the string resource.
    val context = LocalContext.current

    // The trailing lambda supplies the content drawn below the app bar.
    AppBarScreen(
        title = "Promos",
        onBackPressed = onBackPressed,
        modifier = Modifier.testTag("dev-settings/experiments/back"),
    ) {
        // Padding comes after background, so the background colour also fills the 16 dp padded
        // border.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Colors.background)
                .padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Children stack top to bottom with 16 dp gaps and align to the start edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth(1.0f),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The three banners share one message and differ only in message type, so each
                // style can be compared side by side.
                CxBanner(messageType = CxMessageType.WARNING, message = "Site Maintenance scheduled for July 17th, 2:00 - 4:00 AM EST.")

                CxBanner(messageType = CxMessageType.ALERT, message = "Site Maintenance scheduled for July 17th, 2:00 - 4:00 AM EST.")

                CxBanner(messageType = CxMessageType.SUCCESS, message = "Site Maintenance scheduled for July 17th, 2:00 - 4:00 AM EST.")

                FtueIntroBanner(
                    onClickAction = {},
                    onDismissAction = {
                        scope.launch {
                            // showSnackbar suspends until the snackbar is dismissed or times out;
                            // a call made while one is showing waits its turn.
                            state.showSnackbar(
                                message = context.resources.getString(R.string.ftue_dismiss_text),
                                duration = SnackbarDuration.Short,
                            )
                        }
                    }
                )

                // Four sample items: two with a null actionText and two with a button label, all
                // with no-op callbacks and isCompleted false; the remembered list state keeps the
                // scroll position across recompositions.
                InlinePromoCarousel(
                    promoData = listOf(
                        PromoItemState(
                            title = "Unlock a $150 Bonus when you participate in your first contest.",
                            actionText = null, description = null, onImpressionAction = {}, onButtonClickAction = {}, isCompleted = false,
                        ),
                        PromoItemState(
                            title = "Earn $20 in credits for your 2023 NBA Finals picks!",
                            description = null, onImpressionAction = {}, onButtonClickAction = {}, isCompleted = false,
                            actionText = "Opt in",
                        ),
                        PromoItemState(
                            title = "Get up to $200 in Free Picks when you refer your friends.",
                            description = null, onImpressionAction = {}, onButtonClickAction = {}, isCompleted = false,
                            actionText = "Refer",
                        ),
                        PromoItemState(
                            title = "$200 in Bonus Credit when you enter $20 on the NFL.",
                            actionText = null, description = null, onImpressionAction = {}, onButtonClickAction = {}, isCompleted = false,
                        )
                    ),
                    inlinePromoState = rememberLazyListState(),
                )

                // Shown with no image and an empty description.
                Strapline(
                    title = "MLB Pick6 is here - Play Now!",
                    imageUrl = null,
                    description = "",
                    onTap = {},
                )
            }

            // Declared after the column, so it is drawn above it at the bottom centre of the Box.
            SnackbarHost(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                hostState = state
            ) {
                // it is the data of the snackbar currently requested through the host state.
                Snackbar(it)
            }
        }
    }
}

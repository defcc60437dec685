/*
 * Draws the landing page from the remote config and turns its two buttons into store actions. Get
 * started dispatches ContinueAction and then DismissLandingAction, and asks the view model for the
 * route after LANDING, navigating only when one comes back. Log in dispatches LoginSignupAction
 * with no deep link and leaves navigation to whatever handles that action.
 */
package com.minotia.ftue.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.minotia.ftue.model.LandingPageConfig
import com.minotia.ftue.state.FtueAction
import com.minotia.ftue.state.FtueScreenRoute
import com.minotia.ftue.viewmodel.FTUEViewModel

/**
 * The onboarding's landing page, as the remote config's `LandingPageConfig` describes it (logo, main
 * image, offer copy): "Get started" closes it and goes to the next onboarding screen, "Log in" starts
 * the login. Its two buttons' labels are the ones in [ComposableSingletons.LandingPageComposableKt].
 */
@Composable
fun LandingPageComposable(ftueViewModel: FTUEViewModel, onNavigate: (String) -> Unit) {
    // Read in the composable body without remember, so the config provider is called on every
    // recomposition.
    val config = ftueViewModel.environment.ftueEnvironment.configProvider("LandingPageConfig", LandingPageConfig::class.java)
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null logo or main image URL leaves that image out; the column stays vertically
        // centered with 16 dp gaps.
        config.logoImageUrl?.let { Image(rememberAsyncImagePainter(it), contentDescription = null, modifier = Modifier.height(48.dp)) }
        config.mainImageUrl?.let { Image(rememberAsyncImagePainter(it), contentDescription = null, modifier = Modifier.height(200.dp)) }
        // The override copy wins whenever it is set; otherwise the no-offer copy is shown.
        Text(text = config.overrideOfferCopy ?: config.noOfferCopy, color = Color.White, textAlign = TextAlign.Center)
        // The three steps run in this order on each tap, so reducers see the continue and dismiss
        // actions before nextRoute is asked. A null route means no navigation.
        Button(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
            onClick = {
                ftueViewModel.store.dispatch(FtueAction.ContinueAction)
                ftueViewModel.store.dispatch(FtueAction.DismissLandingAction)
                ftueViewModel.nextRoute(FtueScreenRoute.LANDING, false)?.let(onNavigate)
            },
        ) {
            // Draws the button's label within the button's row scope.
            ComposableSingletons.LandingPageComposableKt.`lambda-1`(this)
        }
        // Only dispatches; this page does not navigate for the log-in path.
        OutlinedButton(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            shape = RoundedCornerShape(8.dp),
            onClick = { ftueViewModel.store.dispatch(FtueAction.LoginSignupAction(null)) },
        ) {
            ComposableSingletons.LandingPageComposableKt.`lambda-2`(this)
        }
    }
}

/*
 * Draws a landing screen in Compose. A full-screen background image fades to black, with an
 * optional skip button, a logo, and a bottom-anchored column of promo text, a terms button,
 * call-to-action buttons and optional caption text. The public entry point gets a view model and
 * asks it whether the screen should be skipped. It then fires load actions from LaunchedEffects
 * and shows either a skeleton or the content, based on the collected state. Every user interaction
 * becomes a FreshDownloadLandingPageAction passed to the view model's onActionEvent, together with
 * the host's onEvent callback and, for auth actions, the authentication manager.
 */
package com.jalvolia.accountplatform.fdlp

import android.annotation.SuppressLint
import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.accountplatform.R
import com.jalvolia.accountplatform.core.clickhandling.clickableSingle
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.accountplatform.di.injectedViewModel
import com.jalvolia.accountplatform.fdlp.auth.FdlpAuthenticationManager
import com.jalvolia.accountplatform.fdlp.auth.domain.model.LoginResult
import com.jalvolia.accountplatform.fdlp.components.FdlpButtonPrimary
import com.jalvolia.accountplatform.fdlp.components.FdlpButtonSecondary
import com.jalvolia.accountplatform.fdlp.config.FdlpTheme
import com.jalvolia.accountplatform.fdlp.event.FdlpEvent
import com.jalvolia.accountplatform.fdlp.presentation.action.FreshDownloadLandingPageAction
import com.jalvolia.accountplatform.fdlp.presentation.state.FDLPPromoViewState
import com.jalvolia.accountplatform.fdlp.presentation.state.FreshDownloadLandingPageState
import com.jalvolia.accountplatform.fdlp.presentation.viewmodel.FreshDownloadLandingPageViewModel
import com.jalvolia.accountplatform.fdlp.theme.Grey0
import com.jalvolia.accountplatform.fdlp.theme.Grey400
import com.jalvolia.accountplatform.fdlp.theme.typography
import kotlinx.coroutines.flow.Flow
import java.net.URL

/**
 * Each tag is "FreshDownloadLandingPage." plus an element name and is attached through
 * Modifier.testTag, so UI tests find nodes by these exact strings; changing a value or reusing one
 * for two elements breaks those lookups.
 */
public const val TEST_TAG_BACKGROUND: String = "FreshDownloadLandingPage.Background"
public const val TEST_TAG_BACKGROUND_IMAGE: String = "FreshDownloadLandingPage.BackgroundImage"
public const val TEST_TAG_BOTTOM_TEXT: String = "FreshDownloadLandingPage.BottomText"
public const val TEST_TAG_BUTTON_AUTH: String = "FreshDownloadLandingPage.Auth"
public const val TEST_TAG_BUTTON_LOGIN: String = "FreshDownloadLandingPage.Login"
public const val TEST_TAG_BUTTON_SIGNUP: String = "FreshDownloadLandingPage.SignUp"
public const val TEST_TAG_CONTENT_COLUMN: String = "FreshDownloadLandingPage.ContentColumn"
public const val TEST_TAG_LOADING_SCREEN: String = "FreshDownloadLandingPage.LoadingScreen"
public const val TEST_TAG_LOADING_SCREEN_MAIN: String = "FreshDownloadLandingPage.LoadingScreenMain"
public const val TEST_TAG_LOGO: String = "FreshDownloadLandingPage.Logo"
public const val TEST_TAG_PROMOTION: String = "FreshDownloadLandingPage.Promotion"
public const val TEST_TAG_SEE_TERMS: String = "FreshDownloadLandingPage.SeeTerms"
public const val TEST_TAG_SKIP: String = "FreshDownloadLandingPage.Skip"
public const val TEST_TAG_SKIP_BUTTON_ICON: String = "FreshDownloadLandingPage.SkipButtonIcon"
public const val TEST_TAG_SKIP_BUTTON_TEXT: String = "FreshDownloadLandingPage.SkipButtonText"

/**
 * This represents the main object that makes up the Fresh Download Landing Page.
 * @param logo Drawable resource of the logo
 * @param background Drawable resource of the background image
 * @param termsUrl Url to Legal Disclaimer
 * @param bottomText customer name and legal text
 * @param theme pack of themes related to the SUT
 * @param siteExperience identifier for query for specific copy
 * @param product Product for which the sign up page is being shown
 * @param defaultPromoText Text to be displayed when no promo text is available
 * @param authenticationManager Authentication Manager implementation for calling the auth clients.
 * @param hideSkipButton Option to remove the skip button.
 * @param hideBottomText Used to disable the bottom text
 * @param skipText Option to allow the presenting client to override the default text of Skip.
 * @param signupOrLoginText Custom text to display when using the single auth button.
 * @param shouldUseSingleLoginButton Option to use a single login button only, rather than the dual sign up / login buttons.
 * @param onEvent OnEvent on different types of action that are being captured
 */
@Composable
@Suppress("LongParameterList") // It is top level draw function.
public fun FreshDownloadLandingPage(
    logo: Int,
    background: Int,
    termsUrl: () -> URL,
    bottomText: String,
    theme: FdlpTheme,
    siteExperience: String?,
    product: String,
    defaultPromoText: String,
    authenticationManager: FdlpAuthenticationManager,
    hideSkipButton: Boolean = false,
    hideBottomText: Boolean = false,
    skipText: String = stringResource(id = R.string.fdlp_button_skip),
    signupOrLoginText: String = stringResource(id = R.string.fdlp_button_signup_or_login),
    shouldUseSingleLoginButton: Boolean = true,
    onEvent: (FdlpEvent) -> Unit,
) {
    // product and shouldUseSingleLoginButton reach the view model only through this factory call;
    // no action sent later in this file carries them again.
    val viewModel: FreshDownloadLandingPageViewModel = injectedViewModel {
        FreshDownloadLandingPageViewModel.create(
            product,
            shouldUseSingleLoginButton
        )
    }

    // shouldSkipComponent is read here and again below, so when it is true nothing is drawn and
    // the only work is the Skip action; the page-load and promo effects are never launched.
    if (viewModel.shouldSkipComponent()) {
        // This Skip runs once per entry into composition while shouldSkipComponent is true,
        // because it sits inside a LaunchedEffect keyed on Unit; activatePostLanding is false here, unlike
        // the user-pressed skip in Content.
        LaunchedEffect(key1 = Unit, block = {
            viewModel.onActionEvent(FreshDownloadLandingPageAction.Skip(pageShown = false, onEvent = onEvent))
        })
    } else {
        // Keyed on Unit, OnPageLoad runs once each time this branch enters composition, handing
        // the host's onEvent to the view model.
        LaunchedEffect(key1 = Unit, block = {
            viewModel.onActionEvent(FreshDownloadLandingPageAction.OnPageLoad(onEvent))
        })

        // Keyed on siteExperience, so a new value cancels and relaunches the effect; for example,
        // going from "A" to "B" sends LoadPromo("B"), while going to null sends nothing and leaves
        // state.promo as it was.
        LaunchedEffect(key1 = siteExperience, block = {
            siteExperience?.let { viewModel.onActionEvent(FreshDownloadLandingPageAction.LoadPromo(it)) }
        })
    }

    // collectAsStateWithLifecycle collects the store's StateFlow only while the lifecycle is at
    // least STARTED, and each new state recomposes this function.
    val viewState by viewModel.store.stateFlow.collectAsStateWithLifecycle()

    if (!viewModel.shouldSkipComponent()) {
        // Copying the delegated value into a local gives the when check and Content the same state
        // object for this composition.
        val state = viewState

        // Only IS_LOADING shows the skeleton; every other FDLPPromoViewState value renders the
        // full content.
        when (state.fdlpViewState) {
            FDLPPromoViewState.IS_LOADING -> FreshDownloadLandingPageSkeleton()
            else -> Content(
                onActionEvent = viewModel::onActionEvent,
                state = state,
                logo = logo,
                bg = background,
                termsUrl = termsUrl,
                theme = theme,
                defaultPromoText = defaultPromoText,
                bottomText = bottomText,
                skipText = skipText,
                hideSkipButton = hideSkipButton,
                hideBottomText = hideBottomText,
                onEvent = onEvent,
                authenticationManager = authenticationManager,
                signupOrLoginText = signupOrLoginText,
            )
        }
    }
}

/**
 * This represents the preview object that makes up the Fresh Download Landing Page.
 */
@Composable
internal fun FreshDownloadLandingPage_Preview() {
    // The preview calls Content directly, without a view model or effects, and its onActionEvent
    // discards every action, so taps in the preview change nothing.
    Content(
        onActionEvent = { },
        state = FreshDownloadLandingPageState(
            operator = APOperator.JalvoLia,
        ),
        logo = R.drawable.logo_sb,
        bg = R.drawable.bg_sb,
        termsUrl = { URL("https://policies.google.com/terms") },
        theme = object : FdlpTheme {
            // 198.dp is the space above the logo in the preview, passed to the logo's top padding.
            override val logoTopPadding: Dp
                get() = 198.dp

            override val primaryButtonColor: Color
                @Composable get() = Color.Unspecified
        },
        defaultPromoText = "PROMO CONTENT DISPLAYED HERE",
        bottomText = "Caption Text/Terms/RG/Etc",
        skipText = "Skip",
        hideSkipButton = false,
        hideBottomText = false,
        onEvent = { _ -> },
        authenticationManager = object : FdlpAuthenticationManager {
            override fun login(): Flow<LoginResult> = TODO("Not yet implemented")
            override fun signUp(): Flow<LoginResult> = TODO("Not yet implemented")
            override fun auth(): Flow<LoginResult> = TODO("Not yet implemented")
        },
        signupOrLoginText = "Sign Up or Log In"
    )
}

/**
 * Lays out the skip button, logo and main content inside Background's Box. Children added later
 * draw on top of earlier ones unless a zIndex says otherwise.
 */
@Composable
private fun Content(
    onActionEvent: (FreshDownloadLandingPageAction) -> Unit,
    state: FreshDownloadLandingPageState,
    logo: Int,
    bg: Int,
    termsUrl: () -> URL,
    theme: FdlpTheme,
    defaultPromoText: String,
    bottomText: String,
    skipText: String,
    hideSkipButton: Boolean,
    hideBottomText: Boolean,
    onEvent: (FdlpEvent) -> Unit,
    authenticationManager: FdlpAuthenticationManager,
    signupOrLoginText: String,
) {
    Background(bg = bg) {
        // A user-pressed skip sends pageShown = true, which separates it from the automatic skip
        // in FreshDownloadLandingPage that sends false.
        if (!hideSkipButton) {
            SkipButton(skipText) {
                onActionEvent(FreshDownloadLandingPageAction.Skip(pageShown = true, onEvent = onEvent))
            }
        }
        Logo(logo, theme)
        MainContent(
            state,
            termsUrl,
            theme,
            defaultPromoText,
            bottomText,
            hideBottomText,
            onActionEvent,
            onEvent,
            authenticationManager,
            signupOrLoginText,
        )
    }
}

@Composable
private fun Background(
    bg: Int,
    content: @Composable BoxScope.() -> Unit,
) {
    // The black Box fill covers any area the width-filling image does not reach, so the image's
    // gradient blends into it without a visible edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag(TEST_TAG_BACKGROUND)
    ) {
        Image(
            painter = painterResource(id = bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .drawWithCache {
                    // drawWithCache rebuilds the brush only when the size changes. With endY set
                    // to the image height, the overlay goes from transparent at the top to fully
                    // black at the bottom; for an 800px image, a row at 400px sits under a
                    // half-way blend.
                    val gradient = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black
                        ),
                        startY = 0f,
                        endY = size.height,
                    )

                    onDrawWithContent {
                        // The image is drawn first and the gradient rectangle over it; swapping
                        // these two calls would hide the gradient beneath the image.
                        drawContent()
                        drawRect(brush = gradient)
                    }
                }
                .testTag(TEST_TAG_BACKGROUND_IMAGE),
            contentScale = ContentScale.Crop
        )

        // Content runs in BoxScope so its children can use align, which MainContent needs to pin
        // its column to the bottom.
        content()
    }
}

@Composable
private fun Logo(
    @DrawableRes logo: Int,
    theme: FdlpTheme,
) {
    // The logo spans the full width and is pushed down by theme.logoTopPadding; Image's default
    // ContentScale.Fit keeps its aspect ratio.
    Image(
        painter = painterResource(id = logo),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = theme.logoTopPadding)
            .testTag(TEST_TAG_LOGO),
    )
}

/**
 * The lint suppression covers casting LocalContext to an activity at the start of the body.
 */
@SuppressLint("ContextCastToActivity")
@Composable
private fun BoxScope.MainContent(
    state: FreshDownloadLandingPageState,
    termsUrl: () -> URL,
    theme: FdlpTheme,
    defaultPromoText: String,
    bottomText: String,
    hideBottomText: Boolean,
    onActionEvent: (FreshDownloadLandingPageAction) -> Unit,
    onEvent: (FdlpEvent) -> Unit,
    authenticationManager: FdlpAuthenticationManager,
    signupOrLoginText: String,
) {
    // The as? cast yields null when the context is not a ComponentActivity, for example a wrapping
    // context; the terms button then sends no action.
    val activity = LocalContext.current as? ComponentActivity
    // Padding comes before verticalScroll, so the 24dp inset stays fixed while the content scrolls
    // inside it when it is taller than the space available.
    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(24.dp)
            .fillMaxWidth()
            .testTag(TEST_TAG_CONTENT_COLUMN)
            .verticalScroll(rememberScrollState()),
    ) {
        // A null promo in state falls back to defaultPromoText, which covers the case where no
        // promo was ever loaded.
        Text(
            text = state.promo ?: defaultPromoText,
            modifier = Modifier
                .fillMaxWidth()
                .testTag(TEST_TAG_PROMOTION),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = typography.displayLarge,
        )
        // termsUrl is called inside the click handler, so the URL is built on each tap rather than
        // at composition, and only when an activity is available.
        Button(
            onClick = clickableSingle {
                activity?.let {
                    onActionEvent(FreshDownloadLandingPageAction.OpenTermsLink(it, termsUrl()))
                }
            },
            modifier = Modifier
                .offset(y = (-12).dp)
                .fillMaxWidth()
                .testTag(TEST_TAG_SEE_TERMS),
            contentPadding = PaddingValues(0.dp),
        ) {
            Text(text = "See Terms")
        }

        // Which buttons appear, and whether they are enabled, comes entirely from state; the
        // manager is passed through into the actions.
        CtaButtons(
            state = state,
            theme = theme,
            onActionEvent = onActionEvent,
            onEvent = onEvent,
            manager = authenticationManager,
            signupOrLoginText = signupOrLoginText
        )

        // Hiding the bottom text removes the spacer as well, so no empty 24dp gap is left under
        // the buttons.
        if (!hideBottomText) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = bottomText,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(TEST_TAG_BOTTOM_TEXT),
                color = Grey400,
                textAlign = TextAlign.Center,
                style = typography.displaySmall,
            )
        }
    }
}

/**
 * Draws either one auth button or the sign-up and login pair. All of them are enabled by
 * state.areButtonsEnabled and send an action that carries onEvent and the manager.
 */
@Composable
private fun CtaButtons(
    state: FreshDownloadLandingPageState,
    theme: FdlpTheme,
    onActionEvent: (FreshDownloadLandingPageAction) -> Unit,
    onEvent: (FdlpEvent) -> Unit,
    manager: FdlpAuthenticationManager,
    signupOrLoginText: String
) {
    // The early return after the single button stops the dual sign-up and login buttons from also
    // being drawn.
    if (state.showSingleAuthButton) {
        FdlpButtonPrimary(
            modifier = Modifier.testTag(TEST_TAG_BUTTON_AUTH),
            buttonText = signupOrLoginText,
            onClick = { onActionEvent(FreshDownloadLandingPageAction.Auth(onEvent, manager)) },
            isButtonEnabled = state.areButtonsEnabled,
            theme = theme,
        )
        return
    }

    // In dual mode, sign up is the primary button. It is themed by theme, while the secondary
    // login button gets no theme.
    FdlpButtonPrimary(
        modifier = Modifier.testTag(TEST_TAG_BUTTON_SIGNUP),
        buttonText = stringResource(id = R.string.fdlp_button_sign_up),
        onClick = { onActionEvent(FreshDownloadLandingPageAction.SignUp(onEvent, manager)) },
        isButtonEnabled = state.areButtonsEnabled,
        theme = theme,
    )

    Spacer(modifier = Modifier.height(24.dp))

    // state.loginProductText is inserted as the format argument of the login string resource, so
    // the label varies with the state's product text.
    FdlpButtonSecondary(
        modifier = Modifier.testTag(TEST_TAG_BUTTON_LOGIN),
        buttonText = stringResource(id = R.string.fdlp_button_login, state.loginProductText),
        onClick = { onActionEvent(FreshDownloadLandingPageAction.Login(onEvent, manager)) },
        enabled = state.areButtonsEnabled,
    )
}

@Composable
private fun SkipButton(skipText: String, onClick: () -> Unit) {
    // zIndex(1f) keeps the skip button above MainContent, which is added later in the same Box and
    // would otherwise draw over it. fillMaxWidth with TopEnd alignment places the button in the
    // top-right corner.
    Box(
        modifier = Modifier
            .zIndex(1f)
            .fillMaxWidth()
            .padding(
                start = 6.dp,
                top = 14.dp,
                end = 6.dp,
                bottom = 6.dp,
            ),
        contentAlignment = Alignment.TopEnd
    ) {
        // The transparent container and border leave only the text and arrow visible, while the
        // button keeps its click area and rounded shape.
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier.testTag(TEST_TAG_SKIP),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Transparent),
            border = BorderStroke(1.dp, Color.Transparent),
            contentPadding = PaddingValues(horizontal = 8.dp),
        ) {
            Text(
                text = skipText,
                modifier = Modifier.testTag(TEST_TAG_SKIP_BUTTON_TEXT),
                color = Grey0,
                textAlign = TextAlign.Start,
                style = typography.displayMedium
            )

            // Inside the button's row content, the arrow follows the text, so it appears to the
            // right with an 8dp gap and a 2dp downward nudge.
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp, top = 2.dp)
                    .testTag(TEST_TAG_SKIP_BUTTON_ICON),
            )
        }
    }
}

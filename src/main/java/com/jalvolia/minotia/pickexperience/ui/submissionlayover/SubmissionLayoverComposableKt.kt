/*
 * Shows the screen that follows a lineup submission. It reads the pick-experience store, builds a
 * lineup card from the pick slip, the selected contest and the league, and plays a staged entrance
 * animation. SubmissionLayoverComposable collects the store's state and builds the card data. It
 * then hands that data to a scrolling body and to a pair of pinned bottom buttons. The close and
 * make-picks handlers dispatch an action, run the caller's callback, and then may open the
 * notification primer. The share actions toggle the share-entry dialog through
 * ShareEntryDialogAction, and the dialog is drawn while the pick slip state marks it visible.
 */
package com.jalvolia.minotia.pickexperience.ui.submissionlayover

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.minotia.model.League
import com.jalvolia.minotia.common.model.frc.ShareEntryFirebaseConfig
import com.jalvolia.minotia.common.model.lineup.JackpotStatus
import com.jalvolia.minotia.common.model.lineup.WinningsType
import com.jalvolia.minotia.common.util.formatLateEntryStartTime
import com.jalvolia.minotia.common.util.formatStartTime
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.Action
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearPicksAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShareEntryDialogAction
import com.minotia.ui.banners.WinnerBannerType
import com.jalvolia.redux.mapState
import com.minotia.ui.bottomsheet.ShareEntryDialog
import com.minotia.ui.lineupcell.LineupCardFooterState
import com.minotia.ui.lineupcell.LineupCardHeaderState
import com.minotia.ui.lineupcell.LineupCardLayout
import com.minotia.ui.lineupcell.LineupCardScreen
import com.minotia.ui.lineupcell.LineupCardShareInfo
import com.minotia.ui.lineupcell.LineupCardStyle
import com.minotia.ui.lineupcell.LineupCardVisibility
import com.minotia.ui.lineupcell.LineupDisplayCard
import com.minotia.ui.lineupcell.UserLineup
import com.minotia.ui.lineupcell.formatMultiplier
import com.minotia.ui.lineupcell.lineupCardBannerType
import java.math.BigDecimal
import java.time.Instant
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LineupAction
import com.minotia.ui.lineupcell.LineupCardActions
import com.minotia.ui.lineupcell.LineupCardModel
import com.minotia.ui.lineupcell.LineupPick
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmittedLineup
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.PickEntryState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.LineupState2 as PickSelectionState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.LeagueState as SportState
import com.minotia.ui.lineupcell.toLineupPick
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShareEntryErrorShown
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.ShareEntryDialogState
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import android.widget.Toast
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.UserState

/**
 * Forwards the dialog state and the two share handlers to ShareEntryDialog. The handlers come from
 * the UserLineup's own actions, so the dialog's buttons run whatever LineupCardActions the card
 * was built with.
 */
@Composable
fun ShareEntryDialogComposable(
    linupCardModel: UserLineup,
    shareEntryDialogState: ShareEntryDialogState,
    onDismiss: () -> Unit,
    contestTitle: String,
    contestSubtitle: String,
    startingDescription: String,
    startingThresholdSeconds: Int,
    isPreview: Boolean,
) {
    val actions = linupCardModel.actions
    ShareEntryDialog(
        actions.onShareEntryClick,
        shareEntryDialogState,
        linupCardModel,
        onDismiss,
        actions.onShareEntryOptionClick,
        contestTitle,
        contestSubtitle,
        startingDescription,
        startingThresholdSeconds,
        isPreview,
    )
}

/**
 * Composable for displaying the submission layover based on the [viewModel] state.
 */
@Composable
fun SubmissionLayoverComposable(
    viewModel: PickExperienceViewModel,
    onCloseButtonClick: (SubmittedLineup) -> Unit,
    onMakePicksClick: () -> Unit,
    onNavigateToNotificationPrimer: () -> Unit,
    refreshUserBalance: (BigDecimal) -> Unit,
) {
    // This scope belongs to the composition, and it is cancelled when the layover leaves it. Only
    // the mapState call below uses it to run the derived selected-contest flow.
    val scope = rememberCoroutineScope()
    // The flow is remembered so the same instance is collected across recompositions. Every store
    // change recomposes this function and re-reads all the slices below.
    val stateFlow = remember { viewModel.store.stateFlow }
    val state by stateFlow.collectAsStateWithLifecycle()
    val pickSelection = state.lineupState2
    val submittedLineup = state.pickSlip.submittedLineup
    val contests = state.contests
    val sport = state.league
    val pickEntry = state.pickSlip.pickEntry

    // This is re-read on every recomposition. When the supplier yields null, a default
    // ShareEntryFirebaseConfig stands in, so the later isEnabled() checks always have an object to
    // call.
    val shareEntryFirebaseConfig =
        viewModel.pickExperienceSystem.shareEntryFirebaseConfig().invoke() ?: ShareEntryFirebaseConfig()
    // This is null when no contest is selected. It is later compared with == true, so null counts
    // as not highlighted.
    val isContestHighlighted = contests.selectedContest()?.isHighlighted
    // The home's store holds no profile name, promotion or user token: the card names no user,
    // and no promotion or jackpot token applies.
    val userName = ""
    val promotionId = null.toString()

    // The UserState() default is the value until the flow emits. The launched effect reads the
    // balance after its 600 ms delay, so it sees the latest emission by then, or the default if
    // none came.
    val userFlow = remember { viewModel.pickExperienceSystem.userFlow() }
    val user = userFlow.collectAsStateWithLifecycle(initialValue = UserState())
    val userToken: com.minotia.finplat.contracts.UserToken? = null

    // Both visibility flags start false and are flipped only by the launched effect. Each flag
    // drives a 0-to-1 alpha animation that uses the default animation spec.
    var buttonsAndLineupCardVisible by remember { mutableStateOf(false) }
    var titleAndCheckMarkVisible by remember { mutableStateOf(false) }

    val buttonsAndLineupCardAlpha by animateFloatAsState(
        targetValue = if (buttonsAndLineupCardVisible) 1f else 0f,
        label = "buttonsAndLineupCardAlpha",
    )
    val textAndCheckMarkAlpha by animateFloatAsState(
        targetValue = if (titleAndCheckMarkVisible) 1f else 0f,
        label = "textAndCheckMarkAlpha",
    )

    // True means the title, check mark and card sit at their start offsets. The launched effect
    // sets it false, which animates all three to IntOffset.Zero.
    var titleAndCheckMarkMoved by remember { mutableStateOf(true) }

    // Dimens values are converted to pixels with the current density and rounded, because
    // IntOffset holds integers. For example, 40 dp at density 2.625 becomes 105 px.
    val checkMarkStartOffset = with(LocalDensity.current) { Dimens.checkMarkStartOffset.toPx() }.roundToInt()
    val lineupCardStartOffset = with(LocalDensity.current) { Dimens.lineupCardStartOffset.toPx() }.roundToInt()

    // The title reuses this same offset, so the title and the check mark slide together. Both this
    // offset and the card's offset run the same 800 ms tween, so all three settle at once.
    val checkMarkOffset by animateIntOffsetAsState(
        targetValue = if (titleAndCheckMarkMoved) IntOffset(0, checkMarkStartOffset) else IntOffset.Zero,
        animationSpec = tween(durationMillis = 800, easing = LinearOutSlowInEasing),
        label = "offset",
    )
    val lineupCardOffset by animateIntOffsetAsState(
        targetValue = if (titleAndCheckMarkMoved) IntOffset(0, lineupCardStartOffset) else IntOffset.Zero,
        animationSpec = tween(durationMillis = 800, easing = LinearOutSlowInEasing),
        label = "offset",
    )

    // These are kept as MutableState objects rather than delegated values, so
    // startCheckMarkAnimation can be handed to the scrolling body and read there.
    val startConfettiAnimation = remember { mutableStateOf(false) }
    val startCheckMarkAnimation = remember { mutableStateOf(false) }

    // Null keys are replaced, so every LineupAction below receives non-null Strings.
    val (userLineupKey, pickSetKey) = (submittedLineup.userLineupKey ?: "") to (submittedLineup.pickSetKey ?: "")

    // The selected contest is mapped out of the store once per composition, so selectedContest
    // follows contest changes through its own flow.
    val selectedContestFlow = remember {
        viewModel.store.stateFlow.mapState(scope) { it.contests.selectedContest() }
    }
    val selectedContest by selectedContestFlow.collectAsStateWithLifecycle()

    // Late entry needs both the system's late-entry config to be enabled and the contest to be
    // flagged. It decides which start-time formatter the card uses.
    val isLateEntry = viewModel.pickExperienceSystem.lateEntryConfig().invoke().isEnabled &&
        selectedContest?.isLateEntry == true
    val contestTitle = selectedContest?.title ?: ""
    val contestSubtitle = selectedContest?.subtitle ?: ""
    // These picks come from the current selections, not from the pick entry. They are passed only
    // to the reuse-picks handler.
    val lineupPicks = pickSelection.selections.values.map { it.toLineupPick() }
    val dispatch = viewModel.store.dispatch
    // Without a contest start date the lineup is treated as starting in the far future
    val startDate = selectedContest?.startTime ?: Date(Instant.MAX.epochSecond)
    val multiplier = submittedLineup.multiplier
    // The potential winnings are the entry fee times the multiplier. For example, a fee of 10 at
    // multiplier 3 gives 30, which is above 0.0, so the card gets WinningsType.ELIGIBLE. A result
    // of 0 gives UNKNOWN.
    val potentialWinnings = submittedLineup.entryFee * multiplier
    // Because isPromotionActive is false, the model's last argument evaluates to false whatever
    // the pick count is.
    val promotionTargetPickCount = 0
    val isPromotionActive = false

    // The card model is rebuilt only when one of these five keys changes. Its picks come from
    // pickEntry.players, not from the selections. The multiplier goes through toString() before
    // BigDecimal, so 2.5 becomes exactly 2.5 rather than the binary expansion of the double.
    val lineupCardModel = remember(pickEntry, pickSelection, startDate, sport, potentialWinnings) {
        // A missing pick count becomes 0 in the card.
        val pickCount = pickEntry.pickCount ?: 0
        LineupCardModel(
            pickEntry.players.values.map { it.toLineupPick() },
            sport.sportLeague?.league?.leagueName ?: "",
            if (isLateEntry) formatLateEntryStartTime(startDate) else formatStartTime(startDate),
            startDate.time,
            League(
                leagueName = sport.sportLeague?.league?.leagueName ?: "",
                leagueAbbreviation = sport.sportLeague?.league?.leagueAbbreviation ?: "",
                logoAssetUrl = sport.sportLeague?.league?.logoAssetUrl ?: "",
            ),
            pickCount,
            userLineupKey,
            if (potentialWinnings > 0.0) WinningsType.ELIGIBLE else WinningsType.UNKNOWN,
            potentialWinnings,
            BigDecimal(multiplier.toString()),
            null,
            userToken,
            if (userToken != null && userToken.isJackpotToken) JackpotStatus.UPCOMING_OR_IN_PROGRESS else null,
            isPromotionActive && pickEntry.pickCount == promotionTargetPickCount,
        )
    }
    // This banner type is computed once per recomposition. The same value goes to the card and to
    // both share handlers.
    val bannerType = lineupCardBannerType(lineupCardModel, true)

    // The arguments, in order, are the config supplier, the share-entry click, the share-option
    // click and two flags. A new LineupCardActions is built on every recomposition, and it is one
    // of the keys of the UserLineup remember below.
    val lineupCardActions = LineupCardActions(
        { shareEntryFirebaseConfig },
        { viewModel.onShareEntryClick(lineupCardModel, promotionId, bannerType) },
        { shareOption -> viewModel.onShareEntryOptionClick(shareOption, lineupCardModel, promotionId, bannerType) },
        false,
        true,
    )

    // Screens that are wide relative to their height get the compact layout
    val isCompactHeight =
        LocalConfiguration.current.screenHeightDp < LocalConfiguration.current.screenWidthDp * 1.25

    // Wraps the card model with the entry fee, players, multiplier text, banner, highlight flag,
    // default style, default header and footer, and the full layout. The fifth argument is the
    // inverse of isCompactHeight. For example, a 400 dp high by 800 dp wide screen is compact,
    // because 400 < 1000, so this argument is false.
    val linupCardModel = remember(lineupCardModel, lineupCardActions, submittedLineup, pickEntry, multiplier) {
        val players = pickEntry.players.values.toList()
        // formatMultiplier gets the same BigDecimal conversion as the card model, with arguments 1
        // and true. The share info below repeats the same call, so both strings match.
        val multiplierText = formatMultiplier(BigDecimal(multiplier.toString()), 1, true)
        val screen = LineupCardScreen.SUBMISSION_LAYOVER
        val isHighlighted = isContestHighlighted == true
        val style = LineupCardStyle()
        val header = LineupCardHeaderState()
        val footer = LineupCardFooterState()
        // The four visibility flags are passed positionally, and only the third one is set.
        val visibility = LineupCardVisibility(false, false, true, false)
        val shareInfo = LineupCardShareInfo(userName, formatMultiplier(BigDecimal(multiplier.toString()), 1, true))
        UserLineup(
            lineupCardModel,
            submittedLineup.entryFee,
            players,
            multiplierText,
            !isCompactHeight,
            bannerType,
            isHighlighted,
            screen,
            style,
            header,
            footer,
            LineupCardLayout.Full,
            visibility,
            lineupCardActions,
            shareInfo,
        )
    }

    // Goes through the extension at the end of the file, which dispatches
    // ShareEntryDialogAction(true). That action opens the dialog on the next state emission.
    val onShareClick = { viewModel.onShareLineupClick(lineupCardModel, userName, bannerType) }

    // With the Unit key, this runs once per entry into composition and is not restarted by
    // recomposition. The check mark starts and fades in with the title at its start offset. After
    // 600 ms everything slides to zero over 800 ms while the card and buttons fade in and the
    // confetti starts. If the layover leaves composition during the delay, the coroutine is
    // cancelled and the later steps, including the balance refresh and the shown action, are
    // skipped.
    LaunchedEffect(Unit) {
        startCheckMarkAnimation.value = true
        titleAndCheckMarkVisible = true
        delay(600)
        titleAndCheckMarkMoved = false
        buttonsAndLineupCardVisible = true
        startConfettiAnimation.value = true
        // The balance is refreshed only when the user state holds one.
        user.value.balance?.let { refreshUserBalance(it) }
        dispatch(LineupAction.SubmissionLayoverShown(userLineupKey, pickSetKey))
    }

    // Both compositions load asynchronously and are passed to LottieAnimation as nullable values
    // until they are ready.
    val confettiComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(2131820546))
    val checkMarkComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(2131820545))

    val startingDescription = sport.sportLeague?.competitionTerm ?: ""
    // The same zero threshold is passed to both the card and the share dialog.
    val startingThresholdSeconds = 0

    // The Box draws its children in order, so the confetti lies underneath the column's content.
    Box(modifier = Modifier.fillMaxSize().background(Colors.background, RectangleShape)) {
        // Once started, the confetti plays a single time and stays in composition while the flag
        // remains true.
        if (startConfettiAnimation.value) {
            LottieAnimation(
                composition = confettiComposition,
                modifier = Modifier.fillMaxSize(),
                iterations = 1,
            )
        }
        // The scrolling body takes weight 1 inside this column, so the bottom buttons keep their
        // own height and stay pinned below it.
        Column(modifier = Modifier.fillMaxSize().padding(horizontal = Dimens.spacingMedium)) {
            SubmissionLayoverScrollableBackgroundComposable(
                getOnCloseButtonClick(
                    dispatch,
                    userLineupKey,
                    pickSetKey,
                    submittedLineup,
                    onCloseButtonClick,
                    scope,
                    viewModel,
                    onNavigateToNotificationPrimer,
                ),
                startCheckMarkAnimation,
                isCompactHeight,
                textAndCheckMarkAlpha,
                checkMarkOffset,
                checkMarkComposition,
                buttonsAndLineupCardAlpha,
                lineupCardOffset,
                linupCardModel,
                shareEntryFirebaseConfig,
                contestTitle,
                contestSubtitle,
                onShareClick,
                startingDescription,
                startingThresholdSeconds,
            )

            // The buttons share the card's alpha, so they fade in together with the card.
            SubmissionLayoverStickyBottomButtons(
                buttonsAndLineupCardAlpha,
                getOnMakePicksClick(
                    dispatch,
                    userLineupKey,
                    pickSetKey,
                    onMakePicksClick,
                    scope,
                    viewModel,
                    onNavigateToNotificationPrimer,
                ),
                getOnReusePicksClick(
                    dispatch,
                    pickSelection,
                    viewModel,
                    sport,
                    pickEntry,
                    userLineupKey,
                    pickSetKey,
                    lineupPicks,
                ),
            )

            // The dialog gets a copy of the display card with its screen switched to SHARE_ENTRY.
            // Dismissing the dialog dispatches ShareEntryDialogAction(false).
            if (state.pickSlip.shareEntryDialog.isVisible) {
                ShareEntryDialogComposable(
                    linupCardModel.copy(screen = LineupCardScreen.SHARE_ENTRY),
                    state.pickSlip.shareEntryDialog,
                    { viewModel.dismissShareEntryDialog() },
                    contestTitle,
                    contestSubtitle,
                    startingDescription,
                    startingThresholdSeconds,
                    false,
                )
            }

            if (state.pickSlip.shareEntryDialog.hasError) {
                Toast.makeText(LocalContext.current, stringResource(2131886310), Toast.LENGTH_SHORT).show()
                viewModel.store.dispatch(ShareEntryErrorShown)
            }
        }
    }
}

@Composable
private fun getOnCloseButtonClick(
    dispatch: (Action) -> Unit,
    userLineupKey: String,
    pickSetKey: String,
    submittedLineup: SubmittedLineup,
    onCloseButtonClick: (SubmittedLineup) -> Unit,
    scope: CoroutineScope,
    viewModel: PickExperienceViewModel,
    onNavigateToNotificationPrimer: () -> Unit,
): () -> Unit = {
    dispatch(LineupAction.SubmissionLayoverClosed(userLineupKey, pickSetKey))
    onCloseButtonClick(submittedLineup)
    // The view model's scope: the layover leaves the composition as it closes, which cancelled the composition's scope mid-check.
    viewModel.viewModelScope.launch {
        // The primer opens only when the system reports it should. It opens after the close
        // callback has already run.
        if (viewModel.pickExperienceSystem.shouldShowNotificationPrimer()) {
            onNavigateToNotificationPrimer()
        }
    }
}

/**
 * Same order as the close handler: dispatch MakePicksClicked with the two keys, run the caller's
 * callback, then run the primer check.
 */
@Composable
private fun getOnMakePicksClick(
    dispatch: (Action) -> Unit,
    userLineupKey: String,
    pickSetKey: String,
    onMakePicksClick: () -> Unit,
    scope: CoroutineScope,
    viewModel: PickExperienceViewModel,
    onNavigateToNotificationPrimer: () -> Unit,
): () -> Unit = {
    dispatch(LineupAction.MakePicksClicked(userLineupKey, pickSetKey))
    onMakePicksClick()
    // The view model's scope: the layover leaves the composition as it closes, which cancelled the composition's scope mid-check.
    viewModel.viewModelScope.launch {
        if (viewModel.pickExperienceSystem.shouldShowNotificationPrimer()) {
            onNavigateToNotificationPrimer()
        }
    }
}

/**
 * The returned handler only dispatches ReusePicksClicked with the lineup and pick-set keys.
 */
@Composable
private fun getOnReusePicksClick(
    dispatch: (Action) -> Unit,
    pickSelection: PickSelectionState,
    viewModel: PickExperienceViewModel,
    sport: SportState,
    pickEntry: PickEntryState,
    userLineupKey: String,
    pickSetKey: String,
    lineupPicks: List<LineupPick>,
): () -> Unit = {
    dispatch(LineupAction.ReusePicksClicked(userLineupKey, pickSetKey))
}

/**
 * The scrolling part of the layover, in order: a close icon on the end edge, the check mark, the
 * title and the lineup card. The fade and slide values are computed by the caller and applied here
 * through graphicsLayer alpha and lambda offsets, so these modifiers read them when the child is
 * drawn and placed.
 */
@Composable
fun ColumnScope.SubmissionLayoverScrollableBackgroundComposable(
    onCloseButtonClick: () -> Unit,
    startCheckMarkAnimation: MutableState<Boolean>,
    isCompactHeight: Boolean,
    titleAndCheckMarkAlpha: Float,
    checkMarkOffset: IntOffset,
    checkMarkComposition: LottieComposition?,
    buttonsAndLineupCardAlpha: Float,
    lineupCardOffset: IntOffset,
    linupCardModel: UserLineup,
    shareEntryFirebaseConfig: ShareEntryFirebaseConfig,
    contestTitle: String,
    contestSubtitle: String,
    onShareClick: () -> Unit,
    startingDescription: String,
    startingThresholdSeconds: Int,
) {
    // weight(1f) makes the body take whatever height the bottom buttons leave over. Content taller
    // than that scrolls.
    Box(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                painter = painterResource(2131231076),
                contentDescription = stringResource(2131886229),
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = Dimens.closeButtonTopPadding)
                    .size(Dimens.closeIconSize)
                    .clickable { onCloseButtonClick() },
                tint = Colors.primary,
            )

            // The check mark is skipped on compact screens and before the launched effect starts
            // it. In both cases the title takes its place.
            if (startCheckMarkAnimation.value && !isCompactHeight) {
                LottieAnimation(
                    composition = checkMarkComposition,
                    modifier = Modifier
                        .size(Dimens.checkMarkSize)
                        .graphicsLayer { alpha = titleAndCheckMarkAlpha }
                        .offset { checkMarkOffset },
                    iterations = 1,
                )
            }

            // The title fades and slides together with the check mark. The extra layout below
            // depends on the screen height.
            Text(
                text = stringResource(2131886929),
                modifier = Modifier
                    .graphicsLayer { alpha = titleAndCheckMarkAlpha }
                    .offset { checkMarkOffset }
                    .then(
                        if (isCompactHeight) {
                            Modifier.padding(vertical = Dimens.titleVerticalPadding)
                        } else {
                            // On taller screens the title is shifted up by one button height,
                            // which pulls it toward the check mark above.
                            Modifier.offset(y = -Dimens.buttonHeight)
                        }
                    ),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Colors.primary,
                    fontSize = Dimens.titleFontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = Fonts.title,
                    lineHeight = Dimens.titleLineHeight,
                ),
            )

            // The card's share control is enabled only when isEnabled() returns true, so null
            // counts as disabled. onShareClick opens the share dialog.
            LineupDisplayCard(
                Modifier
                    .fillMaxWidth()
                    .graphicsLayer { alpha = buttonsAndLineupCardAlpha }
                    .offset { lineupCardOffset },
                linupCardModel,
                true,
                shareEntryFirebaseConfig.isEnabled() == true,
                false,
                contestTitle,
                contestSubtitle,
                onShareClick,
                startingDescription,
                startingThresholdSeconds,
            )
        }
    }
}

/**
 * Both buttons sit in one column with a single graphicsLayer alpha, so they fade as a unit. The
 * first button is filled with the primary colour, and the second is transparent with a border.
 */
@Composable
fun SubmissionLayoverStickyBottomButtons(
    alpha: Float,
    onMakePicksClick: () -> Unit,
    onReusePicksClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .graphicsLayer { this.alpha = alpha }
            .padding(vertical = Dimens.bottomButtonsVerticalPadding)
    ) {
        Button(
            onClick = { onMakePicksClick() },
            modifier = Modifier.fillMaxWidth().height(Dimens.buttonHeight),
            enabled = true,
            shape = RoundedCornerShape(Dimens.buttonCornerRadius),
            colors = ButtonDefaults.buttonColors(backgroundColor = Colors.primary),
        ) {
            Text(text = "Make Picks")
        }
        Spacer(modifier = Modifier.height(Dimens.spacingMedium))
        Button(
            onClick = { onReusePicksClick() },
            modifier = Modifier.fillMaxWidth().height(Dimens.buttonHeight),
            shape = RoundedCornerShape(Dimens.buttonCornerRadius),
            border = BorderStroke(Dimens.borderWidth, Colors.border),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        ) {
            Text(text = "Reuse Picks")
        }
    }
}

/**
 * The layover under the name the lobby calls it by: closing it leaves for My Picks, "make picks"
 * goes back to the lobby; both clear the placed picks from the pick slip (and open the notification
 * primer after the first entry).
 */
@Composable
fun SubmissionLayover(
    viewModel: PickExperienceViewModel,
    onNavigateMyPicks: Boolean.() -> Unit,
    onNavigatePickExperience: () -> Unit,
    refreshUserBalance: BigDecimal.() -> Unit,
    onNavigateToNotificationPrimer: () -> Unit = {},
) = SubmissionLayoverComposable(
    viewModel,
    { viewModel.store.dispatch(ClearPicksAction); true.onNavigateMyPicks() },
    { viewModel.store.dispatch(ClearPicksAction); onNavigatePickExperience() },
    onNavigateToNotificationPrimer,
    refreshUserBalance,
)

/** The card's share button and the share-entry click open the share-entry dialog. */
private fun PickExperienceViewModel.onShareLineupClick(model: LineupCardModel, userName: String, bannerType: WinnerBannerType?) =
    store.dispatch(ShareEntryDialogAction(true))

/**
 * Opens the share-entry dialog the same way as onShareLineupClick, by dispatching
 * ShareEntryDialogAction(true).
 */
private fun PickExperienceViewModel.onShareEntryClick(model: LineupCardModel, promotionId: String, bannerType: WinnerBannerType?) =
    store.dispatch(ShareEntryDialogAction(true))

/** An option was taken in the share sheet: the dialog closes. */
private fun PickExperienceViewModel.onShareEntryOptionClick(option: String, model: LineupCardModel, promotionId: String, bannerType: WinnerBannerType?) =
    store.dispatch(ShareEntryDialogAction(false))

/**
 * Closes the share-entry dialog by dispatching ShareEntryDialogAction(false). The dialog stops
 * being drawn once the store reports it as not visible.
 */
private fun PickExperienceViewModel.dismissShareEntryDialog() = store.dispatch(ShareEntryDialogAction(false))

/*
 * Builds a family of Compose dialogs on one shared shell: a header with a centered title and an
 * optional close icon, a thin divider, a padded content area, then a caller-supplied actions slot.
 * DialogBody assembles that shell, and each MinoTiaDialog overload forwards to it, filling the
 * actions slot with an optional confirm button and an optional cancel label.
 * MinoTiaDialogWithClickableText always supplies its own details composable, so its content takes
 * precedence over DialogBody's HTML or plain-text choice. Closing always goes through the caller's
 * onDismiss, which fires from the dialog's dismiss request, the close icon, the cancel label and
 * HTML link clicks, but not from the confirm button.
 */
package com.minotia.ui.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.minotia.R
import com.minotia.ui.text.HtmlText
import com.minotia.ui.theme.Colors as DefaultPromoDetailRepository
import com.minotia.ui.theme.Fonts as MyPicksState

/**
 * The title and the close icon share one Box, and the icon is aligned to the end edge, so the
 * title stays centered in the full width whether or not the icon is shown.
 */
@Composable
fun DialogHeader(
    title: String,
    showCloseIcon: Boolean? = true,
    onDismiss: () -> Unit,
    onCloseIconClick: (() -> Unit)?
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            style = TextStyle(
                fontFamily = MyPicksState.OpenSansRegular,
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                color = DefaultPromoDetailRepository.TextPrimary,
                textAlign = TextAlign.Center
            )
        )
        // Only an explicit true shows the icon; a null showCloseIcon hides it just as false does.
        if (showCloseIcon == true) {
            Image(
                painter = painterResource(R.drawable.ic_cross),
                contentDescription = "Close",
                modifier = Modifier
                    .padding(end = 12.dp)
                    .align(Alignment.CenterEnd)
                    .clickable {
                        // The optional close hook runs before onDismiss, so the caller can react
                        // to the close icon specifically before the shared dismiss path runs.
                        onCloseIconClick?.invoke()
                        onDismiss.invoke()
                    }
            )
        }
    }
}

/**
 * Shared shell for every dialog in this file; every parameter except title, details and onDismiss
 * has a default, and nullable Booleans are compared with == so that null acts as false.
 */
@Composable
fun DialogBody(
    title: String,
    details: String,
    showCloseIcon: Boolean? = true,
    isContentHTML: Boolean? = false,
    showCancelButton: Boolean? = false,
    onDismiss: () -> Unit,
    onCloseIconClick: (() -> Unit)? = null,
    onTextLinkClick: ((String) -> Unit)? = null,
    detailsComposable: (@Composable () -> Unit)? = null,
    actions: @Composable () -> Unit = {}
) {
    // The Compose Dialog stays on screen while this call remains in composition, so onDismiss must
    // change the caller's state to actually close it; back presses and outside taps reach
    // onDismiss through onDismissRequest.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = { onDismiss.invoke() }
    ) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = DefaultPromoDetailRepository.White
        ) {
            Column {
                DialogHeader(
                    title = title,
                    showCloseIcon = showCloseIcon,
                    onDismiss = onDismiss,
                    onCloseIconClick = onCloseIconClick
                )

                Divider(
                    color = DefaultPromoDetailRepository.DividerColor,
                    thickness = 0.5.dp
                )

                Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A supplied detailsComposable always wins; otherwise HTML rendering needs
                    // isContentHTML exactly true and showCancelButton exactly false, and a null in
                    // either falls through to plain Text, which shows any markup as literal
                    // characters. An HTML link click calls onDismiss first and then forwards the
                    // link string.
                    when {
                        detailsComposable != null -> detailsComposable.invoke()

                        (isContentHTML == true && showCancelButton == false) -> HtmlText(
                            text = details,
                            style = TextStyle(
                                fontFamily = MyPicksState.OpenSansRegular,
                                fontWeight = FontWeight.W400,
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                                color = DefaultPromoDetailRepository.TextPrimary
                            ),
                            linkStyle = SpanStyle(
                                color = DefaultPromoDetailRepository.TextPrimary,
                                fontWeight = FontWeight(400),
                                fontSize = 14.sp,
                                fontFamily = MyPicksState.OpenSansRegular,
                                textDecoration = TextDecoration.Underline
                            ),
                            onLinkClick = {
                                onDismiss.invoke()
                                onTextLinkClick?.invoke(it)
                            }
                        )

                        else -> Text(
                            text = details,
                            style = TextStyle(
                                fontFamily = MyPicksState.OpenSansRegular,
                                fontWeight = FontWeight.W400,
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                                color = DefaultPromoDetailRepository.TextPrimary
                            )
                        )
                    }

                    // Actions render after the details inside the same 24dp-padded column, so they
                    // are centered horizontally below the content.
                    actions.invoke()
                }
            }
        }
    }
}

/**
 * Minimal overload with no actions, so the dialog has no buttons; because DialogBody's
 * showCancelButton defaults to false, isContentHTML = true renders the details as HTML, and the
 * close icon shows by default.
 */
@Composable
fun MinoTiaDialog(
    title: String,
    details: String,
    isContentHTML: Boolean? = false,
    onDismiss: () -> Unit
) {
    DialogBody(
        title = title,
        details = details,
        isContentHTML = isContentHTML,
        onDismiss = onDismiss
    )
}

/**
 * Forwards to the full overload and derives showCancelButton from buttonAction. For example, with
 * a buttonAction set, the cancel label appears and the HTML branch is skipped even if
 * isContentHTML is true; with no buttonAction, no cancel label appears and no confirm button
 * either.
 */
@Composable
fun MinoTiaDialog(
    title: String,
    details: String,
    isContentHTML: Boolean? = false,
    onDismiss: () -> Unit,
    buttonText: String? = null,
    buttonAction: (() -> Unit)? = null
) {
    MinoTiaDialog(
        title = title,
        details = details,
        buttonText = buttonText,
        buttonAction = buttonAction,
        showCancelButton = buttonAction != null,
        isContentHTML = isContentHTML,
        onDismiss = onDismiss
    )
}

/**
 * Full overload that builds the actions slot; showConfirmButton and showCancelButton default to
 * true here, unlike DialogBody, and showCancelButton also decides whether HTML details can render.
 */
@Composable
fun MinoTiaDialog(
    title: String,
    details: String,
    onDismiss: () -> Unit,
    buttonText: String?,
    buttonAction: (() -> Unit)?,
    buttonColor: Color = DefaultPromoDetailRepository.LightGreen,
    showConfirmButton: Boolean = true,
    showCancelButton: Boolean = true,
    showCloseIcon: Boolean? = true,
    isContentHTML: Boolean? = false,
    cancelButtonText: String? = null,
    onCloseIconClick: (() -> Unit)? = null,
    onTextLinkClick: ((String) -> Unit)? = null,
    detailsComposable: (@Composable () -> Unit)? = null,
) {
    DialogBody(
        title = title,
        details = details,
        showCloseIcon = showCloseIcon,
        onDismiss = onDismiss,
        isContentHTML = isContentHTML,
        showCancelButton = showCancelButton,
        detailsComposable = detailsComposable,
        onTextLinkClick = onTextLinkClick,
        onCloseIconClick = onCloseIconClick,
        actions = {
            if (buttonAction != null && buttonText != null && showConfirmButton) {

                // Reached only when buttonAction and buttonText are both non-null and
                // showConfirmButton is true; the 24dp spacer separates the button from the
                // details.
                Spacer(modifier = Modifier.height(24.dp))
                // The click runs only buttonAction and never onDismiss, so buttonAction must close
                // the dialog itself if it should disappear.
                Button(
                    onClick = { buttonAction.invoke() },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(buttonColor),
                    contentPadding = PaddingValues(24.dp, 12.dp, 24.dp, 12.dp)
                ) {
                    Text(
                        buttonText,
                        style = TextStyle(
                            fontFamily = MyPicksState.OpenSansRegular,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 16.sp,
                            lineHeight = 24.sp,
                            color = DefaultPromoDetailRepository.ButtonTextColor,
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
            if (showCancelButton) {
                // The cancel label is independent of the confirm button, so it can appear alone;
                // its 16dp spacer then sits directly under the details.
                Spacer(modifier = Modifier.height(16.dp))

                // A null cancelButtonText falls back to the literal "Cancel"; tapping the label
                // calls onDismiss.
                Text(
                    text = cancelButtonText ?: "Cancel",
                    modifier = Modifier.clickable { onDismiss.invoke() },
                    style = TextStyle(
                        fontFamily = MyPicksState.OpenSansRegular,
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp,
                        lineHeight = 16.sp,
                        color = DefaultPromoDetailRepository.TextPrimary,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    )
}

/**
 * Always passes a detailsComposable, so DialogBody's own content branch is never used and this
 * composable repeats the HTML rule itself. The confirm button and cancel label still come from the
 * full MinoTiaDialog overload.
 */
@Composable
fun MinoTiaDialogWithClickableText(
    title: String,
    details: String,
    onDismiss: () -> Unit,
    buttonText: String,
    buttonAction: () -> Unit,
    showConfirmButton: Boolean = true,
    showCancelButton: Boolean = true,
    isContentHTML: Boolean? = false,
    clickableText: String? = null,
    onClickableTextClicked: (() -> Unit)? = null,
    onFRCTextLinkClick: ((String) -> Unit)? = null,
    cancelButtonText: String? = null,
    onCloseIconClick: (() -> Unit)? = null,
) {
    MinoTiaDialog(
        title = title,
        details = details,
        buttonText = buttonText,
        buttonAction = buttonAction,
        onDismiss = onDismiss,
        showConfirmButton = showConfirmButton,
        showCancelButton = showCancelButton,
        cancelButtonText = cancelButtonText,
        isContentHTML = isContentHTML,
        onTextLinkClick = onFRCTextLinkClick,
        onCloseIconClick = onCloseIconClick,
        detailsComposable = {
            if (isContentHTML == true && !showCancelButton) {
                // Same HTML rule and link behavior as DialogBody: isContentHTML exactly true with
                // no cancel label. A link click calls onDismiss, then onFRCTextLinkClick with the
                // link string.
                HtmlText(
                    text = details,
                    style = TextStyle(
                        fontFamily = MyPicksState.OpenSansRegular,
                        fontWeight = FontWeight.W400,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        color = DefaultPromoDetailRepository.TextPrimary
                    ),
                    linkStyle = SpanStyle(
                        color = DefaultPromoDetailRepository.TextPrimary,
                        fontWeight = FontWeight(400),
                        fontSize = 14.sp,
                        fontFamily = MyPicksState.OpenSansRegular,
                        textDecoration = TextDecoration.Underline
                    ),
                    onLinkClick = {
                        onDismiss.invoke()
                        onFRCTextLinkClick?.invoke(it)
                    }
                )
            } else {
                // The whole details string is appended unchanged, and styling is added only over
                // the first occurrence of clickableText, because indexOf returns the first match.
                val annotatedText = buildAnnotatedString {
                    append(details)

                    // Highlight the specific phrase
                    val start = details.indexOf(clickableText.orEmpty())
                    // The end offset is exclusive. For example, with details "Read the terms now"
                    // and clickableText "terms", start is 9 and end is 14.
                    val end = start + clickableText.orEmpty().length
                    // A null clickableText or a phrase missing from details (start is -1) leaves
                    // the text unstyled and without an annotation, so no tap can trigger
                    // onClickableTextClicked.
                    if (clickableText != null && start >= 0) {
                        addStyle(
                            style = SpanStyle(textDecoration = TextDecoration.Underline),
                            start = start,
                            end = end
                        )

                        // The "link" tag is what the onClick lookup searches for; only the
                        // presence of an annotation matters, not its value.
                        addStringAnnotation(
                            tag = "link",
                            annotation = "",
                            start = start,
                            end = end
                        )
                    }
                }

                // A tap queries "link" annotations at the tapped character offset; only a tap on
                // the underlined phrase calls onClickableTextClicked. Taps elsewhere do nothing,
                // and this click never calls onDismiss.
                ClickableText(
                    text = annotatedText,
                    style = TextStyle(
                        fontFamily = MyPicksState.OpenSansRegular,
                        fontWeight = FontWeight.W400,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        color = DefaultPromoDetailRepository.TextPrimary
                    ),
                    onClick = { offset ->
                        annotatedText
                            .getStringAnnotations(tag = "link", start = offset, end = offset)
                            .firstOrNull()?.let { onClickableTextClicked?.invoke() }
                    })
            }

        }
    )
}

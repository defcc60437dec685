/*
 * Shows one cookie as a line of text, with its name in bold highlight color followed by " = " and
 * the string from toSetCookieString, and copies the cookie's value to the clipboard when the text
 * is long-pressed.
 */
package com.jalvolia.minotia.ui.devsettings.cookies

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.jalvolia.minotia.cookies.DkCookie
import com.jalvolia.minotia.ui.theme.ThemeColors

@Composable
fun StylizedCookieComposable(cookie: DkCookie) {
    val annotatedString = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = ThemeColors.highlight,
                fontWeight = FontWeight.Bold
            )
        ) {
            append(cookie.name)
        }
        append(" = ${cookie.toSetCookieString()}")
        // The trailing line break leaves an empty line below the cookie text.
        append("\n")
    }

    // The clipboard is read here during composition because the pointerInput block below runs in a
    // coroutine, not a composable, and cannot read CompositionLocals.
    val clipboard = LocalClipboardManager.current
    // A long press on the text copies the cookie value to the clipboard.
    val gestureModifier = Modifier.pointerInput(Unit) {
        awaitEachGesture {
            val down = awaitFirstDown()
            // This is null when the pointer lifts or the gesture is cancelled before the
            // long-press timeout, so a tap copies nothing.
            val longPress = awaitLongPressOrCancellation(down.id)
            if (longPress != null) {
                // Only the raw value is copied, not the name or the rendered line.
                clipboard.setText(AnnotatedString(cookie.value))
            }
        }
    }

    Text(
        modifier = gestureModifier,
        text = annotatedString,
        style = TextStyle(color = ThemeColors.primaryText),
    )
}

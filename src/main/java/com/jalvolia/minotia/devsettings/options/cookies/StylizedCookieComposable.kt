/*
 * Shows one DkCookie as a text line, with its name highlighted and followed by its set-cookie
 * string, and puts the cookie's value on the clipboard when the text is pressed.
 */
package com.jalvolia.minotia.devsettings.options.cookies

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.b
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
import theme.AppColors

@Composable
fun StylizedCookieComposable(cookie: DkCookie) {
    val clipboard = LocalClipboardManager.current
    val cookieText = buildAnnotatedString {
        with(cookie) {
            withStyle(SpanStyle(color = AppColors.highlight, fontWeight = FontWeight.m)) {
                append(name)
            }
            append(" = ${toSetCookieString()}")
            // The trailing newline adds an empty line after each cookie's text.
            append("\n")
        }
    }
    Text(
        text = cookieText,
        modifier = Modifier.pointerInput(Unit) {
            // Each loop pass handles one gesture, so every new press can copy again.
            awaitEachGesture {
                val down = awaitFirstDown()
                // Copy the cookie value once the gesture started by this pointer completes
                if (b(down.id) != null) {
                    // Only the raw value is copied, without the name or the attributes shown.
                    clipboard.setText(AnnotatedString(cookie.value))
                }
            }
        },
        style = TextStyle(color = AppColors.text)
    )
}

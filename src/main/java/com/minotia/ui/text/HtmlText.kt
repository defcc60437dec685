/*
 * Converts HTML to an annotated string once for each text and link style, then uses the link
 * annotations to send taps to onLinkClick.
 */
package com.minotia.ui.text

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.core.text.HtmlCompat
import android.text.style.URLSpan

/**
 * The tag links the annotations added during conversion to the lookup on click, so both sides must
 * use it.
 */
private const val LINK_TAG = "URL"

/**
 * Text given as HTML: its links are drawn in [linkStyle], and a tap on one hands its URL to
 * [onLinkClick].
 */
@Composable
fun HtmlText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    linkStyle: SpanStyle = SpanStyle(),
    onLinkClick: (String) -> Unit = {},
) {
    val annotated = remember(text, linkStyle) { htmlToAnnotatedString(text, linkStyle) }
    // Taps are resolved by character offset. A tap outside any link does nothing, and only the
    // first matching annotation is used.
    ClickableText(
        text = annotated,
        modifier = modifier,
        style = style,
        onClick = { offset ->
            annotated.getStringAnnotations(LINK_TAG, offset, offset).firstOrNull()?.let { onLinkClick(it.item) }
        },
    )
}

/** The text of [html] with each link styled by [linkStyle] and annotated with its URL. */
internal fun htmlToAnnotatedString(html: String, linkStyle: SpanStyle): AnnotatedString {
    val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
    return buildAnnotatedString {
        // Only the plain text is kept, so other HTML styling is lost. The span offsets still line
        // up because the same text is appended.
        append(spanned.toString())
        spanned.getSpans(0, spanned.length, URLSpan::class.java).forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            addStyle(linkStyle, start, end)
            addStringAnnotation(LINK_TAG, span.url, start, end)
        }
    }
}

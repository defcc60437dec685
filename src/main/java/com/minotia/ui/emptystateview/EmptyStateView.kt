/*
 * Lays out an empty screen as one centred, padded column: icon, bold title, body, then the
 * optional extra lines, each spaced below the one before it.
 */
package com.minotia.ui.emptystateview

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * A centred icon ([iconId]) over a title and a body text, for a screen with nothing else to show;
 * optionally a [buttonText] line and a [secondaryText] link that runs [onSecondaryClick].
 */
@Composable
fun EmptyStateView(
    titleText: String,
    bodyText: String,
    iconId: Int,
    imageDescription: String,
    buttonText: String? = null,
    secondaryText: String? = null,
    onSecondaryClick: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // iconId must name a drawable that painterResource can load, and imageDescription is what
        // screen readers announce for it.
        Image(painter = painterResource(iconId), contentDescription = imageDescription)
        Text(text = titleText, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 16.dp))
        Text(text = bodyText, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 8.dp))
        // Drawn only when buttonText is non-null, as bold text below the body.
        buttonText?.let { Text(text = it, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 16.dp)) }
        // Shown whenever secondaryText is non-null; with no onSecondaryClick the link still shows,
        // but a tap does nothing.
        secondaryText?.let { TextButton(onClick = { onSecondaryClick?.invoke() }) { Text(text = it) } }
    }
}

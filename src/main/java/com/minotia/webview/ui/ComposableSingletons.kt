/*
 * Holds fixed composable lambdas as singleton values in nested objects: an empty text, a close
 * icon with a content description, and a lambda that draws nothing.
 */
package com.minotia.webview.ui

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

object ComposableSingletons {

    object FinancialComposableKt {
        val lambda1: @Composable () -> Unit = {
            Text(text = "")
        }

        /**
         * The content description gives accessibility services a label for this icon.
         */
        val lambda2: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Close Button"
            )
        }
    }

    object MinoTiaWebViewComposableKt {
        val lambda1: @Composable () -> Unit = {}
    }
}

/*
 * Full-screen loading placeholder for the fresh-download landing page: a black box filling its
 * parent, with a white spinner centred in it.
 */
package com.jalvolia.accountplatform.fdlp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

/** What the landing page shows while its promotion loads: the black page with a spinner. */
@Composable
internal fun FreshDownloadLandingPageSkeleton() {
    // TEST_TAG_LOADING_SCREEN marks the whole screen and TEST_TAG_LOADING_SCREEN_MAIN marks the
    // spinner, so UI tests can find each one separately.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black).testTag(TEST_TAG_LOADING_SCREEN),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(modifier = Modifier.testTag(TEST_TAG_LOADING_SCREEN_MAIN), color = Color.White)
    }
}

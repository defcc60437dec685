/*
 * Shows offer terms as one block of scrollable text on a sheet-coloured background. The terms
 * string is run through Uri.decode before display. If decoding throws, the error is logged under
 * TAG and the raw string is shown instead, so the sheet still renders.
 */
package com.minotia.ui.terms

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.jalvolia.libraries.logging.DkLog
import com.minotia.ui.theme.Colors as DefaultPromoDetailRepository
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts as MyPicksTextFamily

/**
 * The suppression covers the catch below, which logs the exception and returns the undecoded terms
 * instead of rethrowing.
 */
@Suppress("SwallowedException")
@Composable
internal fun OfferTermsBottomSheet(
    terms: String
) {

    val decodeOfferTerms = try {

        Uri.decode(terms)
    }
    catch (e: RuntimeException) {

        DkLog.e(TAG, "Error decoding terms", e)
        terms
    }

    // verticalScroll comes before background and padding, so the background and the top and side
    // insets belong to the scrolled content and move with it. No bottom padding is applied.
    Box(
        modifier = Modifier
            .fillMaxWidth(fraction = 1.0f)
            .fillMaxHeight(fraction = 1.0f)
            .verticalScroll(state = rememberScrollState())
            .background(
                color = DefaultPromoDetailRepository.SheetBackground,
                shape = RectangleShape
            )
            .padding(
                start = Dimens.TermsHorizontalPadding,
                top = Dimens.TermsTopPadding,
                end = Dimens.TermsHorizontalPadding
            )
    ) {
        // The text takes its colour from the theme's TermsText.
        Text(
            text = decodeOfferTerms,
            style = TextStyle(
                color = DefaultPromoDetailRepository.TermsText,
                fontSize = Dimens.TermsFontSize,
                fontWeight = FontWeight.SemiBold,
                fontFamily = MyPicksTextFamily.Body,
                lineHeight = Dimens.TermsLineHeight
            )
        )
    }
}

private const val TAG = "OfferTermsBottomSheet"

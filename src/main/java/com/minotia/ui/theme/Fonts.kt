/*
 * Builds two font families from bundled resources and exposes them under many property names.
 * Every FontFamily property is one of the two, so a property's name does not choose its typeface.
 * Inter backs the body and label roles, and Saira backs the titles, headers and numeric roles.
 * highlight is the one SpanStyle here.
 */
package com.minotia.ui.theme

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.minotia.ui.R

/**
 * The regular font has no weight argument, so it serves Normal, and Compose matches other weights
 * to the nearest one listed.
 */
private val InterFamily = FontFamily(
    Font(R.font.inter_regular),
    Font(R.font.inter_semibold, weight = FontWeight.SemiBold),
    Font(R.font.inter_bold, weight = FontWeight.Bold),
    Font(R.font.inter_extrabold, weight = FontWeight.W800),
)

/**
 * SemiBold and W800 map to condensed Saira faces, so asking this family for those weights gives
 * condensed glyphs.
 */
private val SairaFamily = FontFamily(
    Font(R.font.saira_regular),
    Font(R.font.saira_medium, weight = FontWeight.Medium),
    Font(R.font.saira_condensed_semibold, weight = FontWeight.SemiBold),
    Font(R.font.saira_bold, weight = FontWeight.Bold),
    Font(R.font.saira_condensed_extrabold, weight = FontWeight.W800),
)

/**
 * The app's font families: Inter for body text and Saira for titles, headers and numbers that
 * stand out.
 */
object Fonts {
    val AppFontFamily: FontFamily = InterFamily
    val BadgeFontFamily: FontFamily = InterFamily
    // Despite its name, this property, like the other typeface-named ones below, renders whichever
    // of the two families it is assigned, here Saira.
    val Barlow: FontFamily = SairaFamily
    val BarlowCondensed: FontFamily = SairaFamily
    val BebasNeueFont: FontFamily = SairaFamily
    // Body and body would share the JVM getter name getBody, so this getter is renamed; Kotlin
    // callers are unaffected.
    @get:JvmName("getBodyUpper")
    val Body: FontFamily = InterFamily
    val body: FontFamily = InterFamily
    val bodyFontFamily: FontFamily = InterFamily
    val bold: FontFamily = SairaFamily
    val Brush: FontFamily = SairaFamily
    val buttonFontFamily: FontFamily = InterFamily
    val caption: FontFamily = InterFamily
    val cellFontFamily: FontFamily = InterFamily
    val defaultFontFamily: FontFamily = InterFamily
    val family: FontFamily = InterFamily
    val FieldworkGroteskSmallCaps: FontFamily = SairaFamily
    val FONT_FAMILY: FontFamily = InterFamily
    val font_family_default: FontFamily = InterFamily
    val fontFamily: FontFamily = InterFamily
    val GothicA1Family: FontFamily = SairaFamily
    val headerFontFamily: FontFamily = SairaFamily
    val heading: FontFamily = SairaFamily
    // HeadlineFontFamily is Inter, unlike the other header and title properties, which are Saira.
    val HeadlineFontFamily: FontFamily = InterFamily
    val HelveticaNeueFontFamily: FontFamily = InterFamily
    // Bold text in the highlight colour, which can serve as the style argument of formatMessage.
    val highlight: SpanStyle = SpanStyle(color = Colors.highlight, fontWeight = FontWeight.Bold)
    val inter: FontFamily = InterFamily
    val interBoldNumeric: FontFamily = SairaFamily
    val LABEL_FONT_FAMILY: FontFamily = InterFamily
    val labelFont: FontFamily = InterFamily
    val labelFontFamily: FontFamily = InterFamily
    val Montserrat: FontFamily = SairaFamily
    val multiplierFontFamily: FontFamily = SairaFamily
    val OpenSans: FontFamily = InterFamily
    val OpenSansRegular: FontFamily = InterFamily
    val PillFontFamily: FontFamily = InterFamily
    @get:JvmName("getPRIMARYUpper")
    val PRIMARY: FontFamily = InterFamily
    // Primary and primary likewise share getPrimary, hence the rename; PRIMARY gets its own
    // renamed getter too.
    @get:JvmName("getPrimaryUpper")
    val Primary: FontFamily = InterFamily
    val primary: FontFamily = InterFamily
    val primaryFamily: FontFamily = InterFamily
    val primaryFont: FontFamily = InterFamily
    val primaryFontFamily: FontFamily = InterFamily
    val regular: FontFamily = InterFamily
    val roboto: FontFamily = InterFamily
    val robotoCondensed: FontFamily = SairaFamily
    val robotoCondensedLight: FontFamily = SairaFamily
    val sansRegular: FontFamily = InterFamily
    val subtitleFontFamily: FontFamily = SairaFamily
    val switzer_medium_font_family: FontFamily = InterFamily
    val tagFont: FontFamily = InterFamily
    val tagFontFamily: FontFamily = InterFamily
    val TermsHeader: FontFamily = SairaFamily
    val textFontFamily: FontFamily = InterFamily
    val tierLabelFontFamily: FontFamily = SairaFamily
    val title: FontFamily = SairaFamily
    val titleFontFamily: FontFamily = SairaFamily
}

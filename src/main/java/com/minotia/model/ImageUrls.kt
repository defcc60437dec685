package com.minotia.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The image links of a player or a team, one per size. Absent sizes read as empty strings.
 */
@Keep
data class ImageUrls(
    @SerializedName("50")
    val fifty: String = "",
    @SerializedName("160")
    val hundredsixty: String = "",
    val headshotUrl: String = "",
    val primaryUrl: String = "",
) {
    /** The first link that is not empty (primary, headshot, then the sizes), or "" when all are. */
    fun getFirstString(): String =
        listOf(primaryUrl, headshotUrl, fifty, hundredsixty).firstOrNull { it.isNotEmpty() }.orEmpty()
}

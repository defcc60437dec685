package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep
import java.util.Date

/**
 * The Main Promotions Data Object
 *
 * @param promotionId The Integer ID of the promotion.
 * @param publicPromotionId The String ID of the promotion.
 * @param expirationDate The Promotion's Expire Date.
 * @param startDate The Promotion's Start Date.
 * @param productName The Name of the Product/Contest.
 * @param category The Promotion Category.
 * @param merchandisingData An instance of the Merchandising Data Object.
 * @param userData An instance of the User Data Object, containing user information.
 * @param promotionalContent A list of instances of the Promotional Content Data Object, containing details about each Promotion.
 */
@Keep
data class Promotions(
    val promotionId: Int = 0,
    val publicPromotionId: String = "",
    val startDate: Date = Date(),
    val expirationDate: Date = Date(),
    val productName: String = "",
    val category: String = "",
    val merchandisingData: MerchandisingData?,
    val userData: UserData?,
    val promotionalContent: List<PromotionalContent>?,
)

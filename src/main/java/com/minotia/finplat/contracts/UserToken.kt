package com.minotia.finplat.contracts

import androidx.annotation.Keep

/** A reward token in the user's token wallet (bonus picks or a jackpot entry). */
@Keep
data class UserToken(
    val isBonusPicksToken: Boolean = false,
    val isJackpotToken: Boolean = false,
)

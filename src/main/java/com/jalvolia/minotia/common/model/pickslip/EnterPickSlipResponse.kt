package com.jalvolia.minotia.common.model.pickslip

import androidx.annotation.Keep
import com.minotia.model.ResponseStatus

/** The answer to entering a pick slip; its status carries the error of a refused entry. */
@Keep
data class EnterPickSlipResponse(
    val responseStatus: ResponseStatus? = null,
)

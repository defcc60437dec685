package com.jalvolia.minotia.mypicks.ui.bottomsheets

/**
 * No-op lambda.
 */
internal val myPicksPickSlipSubmitNoOp0: () -> Unit = {}

/*
 * A ViewModel that only keeps a caller-supplied function returning a String.
 */
package com.jalvolia.minotia.viewmodel.playercard

import androidx.lifecycle.ViewModel

/**
 * The provider is exposed as is and is not called inside this class.
 */
class PlayerCardViewModel(
    val valueProvider: () -> String
) : ViewModel() {
}

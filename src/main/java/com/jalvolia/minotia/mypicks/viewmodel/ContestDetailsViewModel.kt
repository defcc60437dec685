package com.jalvolia.minotia.mypicks.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The string provider is kept as a function and read only when called.
 */
class ContestDetailsViewModel(val stringProvider: () -> String) :
    ViewModel()

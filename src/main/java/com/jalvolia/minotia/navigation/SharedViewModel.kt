package com.jalvolia.minotia.navigation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The view model the nav host shares with its destinations; it holds nothing of its own yet. */
@HiltViewModel
class SharedViewModel @Inject constructor() : ViewModel()

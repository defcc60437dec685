package com.jalvolia.minotia.ui

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/** The app's Application: the root of Hilt's singleton component. */
@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication()

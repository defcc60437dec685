/*
 * Reads and writes string, boolean and int values by key in the given SharedPreferences. Each read
 * passes the caller's default straight through and returns it when the key is absent. Each write
 * opens its own editor for a single value.
 */
package com.jalvolia.accountplatform.util

import android.content.SharedPreferences

/**
 * Local storage implementation of the [LocalStorage] interface.
 */
class APLocalStorage(private val sharedPreferences: SharedPreferences) : LocalStorage {

  override fun getString(key: String, defaultValue: String?): String? {
    return sharedPreferences.getString(key, defaultValue)
  }

  override fun getBoolean(key: String, defaultValue: Boolean): Boolean? {
    return sharedPreferences.getBoolean(key, defaultValue)
  }

  override fun getInt(key: String, defaultValue: Int): Int? {
    return sharedPreferences.getInt(key, defaultValue)
  }

  override fun setString(key: String, value: String) {
    // apply updates the in-memory values at once and writes to disk in the background, so write
    // failures are not reported to the caller.
    sharedPreferences.edit().putString(key, value).apply()
  }

  override fun setBoolean(key: String, value: Boolean) {
    sharedPreferences.edit().putBoolean(key, value).apply()
  }

  override fun setInt(key: String, value: Int) {
    sharedPreferences.edit().putInt(key, value).apply()
  }
}

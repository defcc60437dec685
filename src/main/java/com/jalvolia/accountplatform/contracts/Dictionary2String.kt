/*
 * A string-to-string HashMap that allows null keys and values, with equality limited to this exact
 * class and a labelled toString.
 */
package com.jalvolia.accountplatform.contracts

import java.io.Serializable

class Dictionary2String : HashMap<String?, String?>(), Serializable {
  override fun equals(o: Any?): Boolean {
    if (this === o) {
      return true
    }
    // Compares exact classes, so a plain HashMap or a subclass holding the same entries is never
    // equal.
    if (o == null || Dictionary2String::class.java != o.javaClass) {
      return false
    }
    val dictionary2String = o as Dictionary2String
    return super.equals(dictionary2String)
  }

  override fun hashCode(): Int {
    return 17
  }

  override fun toString(): String {
    val sb = StringBuilder()
    sb.append("class Dictionary2String {\n")
    sb.append("  " + super.toString()).append("\n")
    sb.append("}\n")
    return sb.toString()
  }

  companion object {
    const val serialVersionUID = 1L
  }
}

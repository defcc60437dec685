/*
 * Logging facade over android.util.Log. Every named method funnels into log(level, tag, message,
 * throwable), which joins the message and stack trace into one Log.println call.
 */
package com.jalvolia.libraries.logging

import android.util.Log

/**
 * Each level carries the matching android.util.Log priority constant that Log.println takes.
 */
enum class DkLogLevel(val priority: Int) {
    VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR)
}

/** The app's logger: every call goes to android.util.Log at its level. */
object DkLog {
    @JvmStatic
    fun log(level: DkLogLevel, tag: String, message: String?, throwable: Throwable? = null) {
        // A null message logs as empty text; with a throwable, its stack trace follows on a new
        // line, so the message and trace arrive as one entry.
        Log.println(level.priority, tag, if (throwable == null) message.orEmpty() else message.orEmpty() + "\n" + Log.getStackTraceString(throwable))
    }

    @JvmStatic fun log(tag: String, message: String?, throwable: Throwable? = null) = log(DkLogLevel.DEBUG, tag, message, throwable)
    @JvmStatic fun debug(tag: String, message: String?, throwable: Throwable? = null) = log(DkLogLevel.DEBUG, tag, message, throwable)
    @JvmStatic fun info(tag: String, message: String?, throwable: Throwable? = null) = log(DkLogLevel.INFO, tag, message, throwable)
    @JvmStatic fun warn(tag: String, message: String?, throwable: Throwable? = null) = log(DkLogLevel.WARN, tag, message, throwable)
    @JvmStatic fun error(tag: String, message: String?, throwable: Throwable? = null) = log(DkLogLevel.ERROR, tag, message, throwable)
    @JvmStatic fun d(tag: String, message: String?, throwable: Throwable? = null) = debug(tag, message, throwable)
    @JvmStatic fun i(tag: String, message: String?, throwable: Throwable? = null) = info(tag, message, throwable)
    @JvmStatic fun e(tag: String, message: String?, throwable: Throwable? = null) = error(tag, message, throwable)
    @JvmStatic fun logDebug(tag: String, message: String?, throwable: Throwable? = null) = debug(tag, message, throwable)
    @JvmStatic fun logInfo(tag: String, message: String?, throwable: Throwable? = null) = info(tag, message, throwable)
    @JvmStatic fun logWarn(tag: String, message: String?, throwable: Throwable? = null) = warn(tag, message, throwable)
    @JvmStatic fun logError(tag: String, message: String?, throwable: Throwable? = null) = error(tag, message, throwable)
}

/*
 * Gives access to a single shared preferences file, named by DEFAULT_SHARED_PREFERENCES_NAME,
 * which SPManager reads and writes through. Every getter and putValue reopens the file through
 * getSharedPreferences, which on Android N and later first moves it into device-protected storage.
 * Most methods default their Context to App.instance. The short getters fall back to false, 0, 0L,
 * 0.0f or an empty string when a key is missing.
 */
package com.drarevex.telemedicinepatient.util

import android.content.Context
import android.content.SharedPreferences

import androidx.core.os.BuildCompat

import com.drarevex.telemedicinepatient.manager.app.App

/**
 * 存取 SharedPreferences 檔
 */

object SharedPreferencesUtil {
    private const val DEFAULT_SHARED_PREFERENCES_NAME = "SharedPreferencesUtil"

    fun getSharedPreferences(context: Context): SharedPreferences {
        var context = context
        // Device-protected storage can be read before the user unlocks the device after boot;
        // moveSharedPreferencesFrom moves any file still in the default location, and once it has
        // moved, later calls find nothing there to move.
        if (BuildCompat.isAtLeastN()) {
            val newContext = context.createDeviceProtectedStorageContext()
            newContext.moveSharedPreferencesFrom(context, DEFAULT_SHARED_PREFERENCES_NAME)
            context = newContext
        }
        return context.getSharedPreferences(
            DEFAULT_SHARED_PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
    }

    fun getBoolean(context: Context = App.instance, key: String): Boolean {
        return getBoolean(context, key, false)
    }

    fun getBoolean(
        context: Context = App.instance,
        key: String,
        defaultValue: Boolean): Boolean {
        return getSharedPreferences(context).getBoolean(key, defaultValue)
    }

    fun getInt(context: Context = App.instance, key: String): Int {
        return getInt(context, key, 0)
    }

    fun getInt(context: Context = App.instance, key: String, defaultValue: Int): Int {
        return getSharedPreferences(context).getInt(key, defaultValue)
    }

    fun getLong(context: Context = App.instance, key: String): Long {
        return getLong(context, key, 0L)
    }

    fun getLong(context: Context = App.instance, key: String, defaultValue: Long): Long {
        return getSharedPreferences(context).getLong(key, defaultValue)
    }

    fun getFloat(context: Context = App.instance, key: String): Float {
        return getFloat(context, key, 0.0f)
    }

    fun getFloat(
        context: Context = App.instance,
        key: String,
        defaultValue: Float): Float {
        return getSharedPreferences(context).getFloat(key, defaultValue)
    }

    fun getString(context: Context = App.instance, key: String): String? {
        return getString(context, key, "")
    }

    fun getString(
        context: Context = App.instance,
        key: String,
        defaultValue: String): String? {
        return getSharedPreferences(context).getString(key, defaultValue)
    }

    fun putValue(
        context: Context = App.instance,
        key: String,
        value: Any): SharedPreferences.Editor {
        val editor: SharedPreferences.Editor = getSharedPreferences(context).edit()
        // Only Boolean, Int, Long, Float and String are written; any other type, such as a Double
        // or a Set, matches no branch, and apply then commits an empty edit.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
        }
        // apply writes to disk asynchronously but updates the in-memory copy at once, so an
        // immediate getString already sees the new value.
        editor.apply()
        return editor
    }

    fun removeValue(context: Context, key: String): SharedPreferences.Editor {
        val editor: SharedPreferences.Editor = getSharedPreferences(context).edit()
        editor.remove(key).apply()
        return editor
    }
}

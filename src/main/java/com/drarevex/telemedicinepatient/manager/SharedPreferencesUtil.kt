/*
 * Wraps one Android SharedPreferences file, named by DEFAULT_SHARED_PREFERENCES_NAME and kept in
 * device-protected storage, with typed getters and a single untyped setter. Every read and write
 * first calls getSharedPreferences, which moves the file into that storage before opening it.
 * Getters without a default argument delegate to the overload with false, 0, 0L, 0.0f or "".
 * putValue picks the editor method from the value's runtime type and applies the change
 * asynchronously.
 */
package com.drarevex.telemedicinepatient.manager

import android.content.Context
import android.content.SharedPreferences
import com.drarevex.telemedicinepatient.manager.app.App

object SharedPreferencesUtil {

    private const val DEFAULT_SHARED_PREFERENCES_NAME = "SharedPreferencesUtil"

    // preferences live in device-protected storage; existing ones are moved there first
    fun getSharedPreferences(context: Context): SharedPreferences {
        // Device-protected storage can be read before the user unlocks the device, unlike the
        // default credential-protected storage.
        val sharedContext = context.createDeviceProtectedStorageContext()
        // This runs on every access; once the file has moved, the source is empty and later calls
        // have nothing to move.
        sharedContext.moveSharedPreferencesFrom(context, DEFAULT_SHARED_PREFERENCES_NAME)
        return sharedContext.getSharedPreferences(DEFAULT_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun getBoolean(context: Context = App.instance, key: String): Boolean {
        return getBoolean(context, key, false)
    }

    fun getBoolean(context: Context = App.instance, key: String, defaultValue: Boolean): Boolean {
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

    fun getFloat(context: Context = App.instance, key: String, defaultValue: Float): Float {
        return getSharedPreferences(context).getFloat(key, defaultValue)
    }

    fun getString(context: Context = App.instance, key: String): String? {
        // The default is "", so a missing key reads as "", and SPManager's isNullOrEmpty checks
        // handle both cases.
        return getString(context, key, "")
    }

    fun getString(context: Context = App.instance, key: String, defaultValue: String): String? {
        return getSharedPreferences(context).getString(key, defaultValue)
    }

    fun getStringSet(context: Context = App.instance, key: String, defaultValue: Set<String> = emptySet()): Set<String>? {
        // Returns the stored set instance, so callers must copy it before changing it, as
        // SPManager does.
        return getSharedPreferences(context).getStringSet(key, defaultValue)
    }

    fun putValue(context: Context = App.instance, key: String, value: Any?): SharedPreferences.Editor {
        val sharedPreferencesEditor = getSharedPreferences(context).edit()
        // The checks run in order. A null value, or any type not listed such as Double, matches
        // none of them, so apply commits an empty edit and the key keeps its old value.
        if (value is Boolean) sharedPreferencesEditor.putBoolean(key, value)
        else if (value is Int) sharedPreferencesEditor.putInt(key, value)
        else if (value is Long) sharedPreferencesEditor.putLong(key, value)
        else if (value is Float) sharedPreferencesEditor.putFloat(key, value)
        else if (value is String) sharedPreferencesEditor.putString(key, value)
        else if (value is Set<*>) sharedPreferencesEditor.putStringSet(key, value as Set<String>)
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // returned editor has already been applied.
        sharedPreferencesEditor.apply()
        return sharedPreferencesEditor
    }

    fun removeValue(context: Context, key: String): SharedPreferences.Editor {
        val sharedPreferencesEditor = getSharedPreferences(context).edit()
        // Unlike the other methods, this one requires an explicit context; the removal is applied
        // the same asynchronous way.
        sharedPreferencesEditor.remove(key).apply()
        return sharedPreferencesEditor
    }

}

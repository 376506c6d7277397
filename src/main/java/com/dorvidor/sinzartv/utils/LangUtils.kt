/*
 * Produces a Context whose locale follows LangManager: Uyghur when it reports ug, otherwise the
 * default locale.
 */
package com.dorvidor.sinzartv.utils

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.util.DisplayMetrics

import com.dorvidor.language.LangManager

import java.util.Locale

object LangUtils {

    fun getAttachBaseContext(context: Context): Context {
        // From API 24 a new configuration context is returned. Older versions update the existing
        // resources in place and return the same context.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setAppLanguageApi24(context)
        } else {
            setAppLanguage(context)
            context
        }
    }

    private fun setAppLanguage(context: Context) {
        val resources: Resources = context.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        val configuration: Configuration = resources.configuration
        configuration.setLocale(getAppLocale())
        resources.updateConfiguration(configuration, metrics)
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun setAppLanguageApi24(context: Context): Context {
        val locale = getAppLocale()
        val configuration = context.resources.configuration
        // The locale list is replaced by this single locale, so any fallback locales are dropped.
        configuration.setLocales(LocaleList(locale))
        return context.createConfigurationContext(configuration)
    }

    private fun getAppLocale(): Locale {
        return if (LangManager.getInstance().isUg()) {
            Locale("ug")
        } else {
            Locale.getDefault()
        }
    }

    private fun getSystemLocale(): Locale {
        val sysLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
        // Only Chinese and English are kept. Chinese in any region maps to Locale.CHINA, and every
        // other language maps to English.
        when (sysLocale.language) {
            Locale.CHINA.language -> {
                return Locale.CHINA
            }
            Locale.ENGLISH.language -> {
                return Locale.ENGLISH
            }
        }
        return Locale.ENGLISH
    }
}

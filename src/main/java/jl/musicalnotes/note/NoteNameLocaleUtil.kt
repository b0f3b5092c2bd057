/*
 * Renders a NoteName as text in a naming convention chosen from the device's locale countries. The
 * public format gets the countries and maps the first recognised ISO 3166 three-letter code to a
 * NoteNameLocale, using English when none matches. It then sends the name to that convention's
 * formatter. Only the letter-based conventions use upperCase.
 */
package jl.musicalnotes.note

import android.content.Context
import android.os.Build
import java.util.Locale

object NoteNameLocaleUtil {
    private fun formatEnglish(name: NoteName, upperCase: Boolean): String {
        val s: String = when (name) {
            NoteName.c -> "c"
            NoteName.d -> "d"
            NoteName.e -> "e"
            NoteName.f -> "f"
            NoteName.g -> "g"
            NoteName.a -> "a"
            NoteName.b -> "b"
        }
        // Locale.ENGLISH keeps the uppercasing independent of the device's default casing rules.
        return if (upperCase) s.uppercase(Locale.ENGLISH) else s
    }

    private fun formatGerman(name: NoteName, upperCase: Boolean): String {
        return when (name) {
            // German differs from English only for b, which it writes as H or h.
            NoteName.b -> if(upperCase) "H" else "h"
            else -> formatEnglish(name, upperCase)
        }
    }

    /**
     * Dutch uses the same letters as English.
     */
    private fun formatDutch(name: NoteName, upperCase: Boolean): String {
        return formatEnglish(name, upperCase)
    }

    /**
     * The syllable and kana conventions have one fixed spelling, so upperCase is ignored.
     */
    private fun formatNeoLatin(name: NoteName): String {
        return when (name) {
            NoteName.c -> "Do"
            NoteName.d -> "Re"
            NoteName.e -> "Mi"
            NoteName.f -> "Fa"
            NoteName.g -> "Sol"
            NoteName.a -> "La"
            NoteName.b -> "Si"
        }
    }

    private fun formatJapanese(name: NoteName): String {
        return when (name) {
            NoteName.c -> "ハ"
            NoteName.d -> "ニ"
            NoteName.e -> "ホ"
            NoteName.f -> "ヘ"
            NoteName.g -> "ト"
            NoteName.a -> "イ"
            NoteName.b -> "ロ"
        }
    }

    private fun formatIndianHindustani(name: NoteName): String {
        return when (name) {
            NoteName.c -> "Sa"
            NoteName.d -> "Re"
            NoteName.e -> "Ga"
            NoteName.f -> "Ma"
            NoteName.g -> "Pa"
            NoteName.a -> "Dha"
            NoteName.b -> "Ni"
        }
    }

    private fun format(name: NoteName, upperCase: Boolean, locale: NoteNameLocale): String {
        when (locale) {
            NoteNameLocale.English -> return formatEnglish(name, upperCase)
            NoteNameLocale.German -> return formatGerman(name, upperCase)
            NoteNameLocale.Dutch -> return formatDutch(name, upperCase)
            NoteNameLocale.NeoLatin -> return formatNeoLatin(name)
            NoteNameLocale.Japanese -> return formatJapanese(name)
            NoteNameLocale.IndianHindustani -> return formatIndianHindustani(name)
        }
    }

    private fun getCountryCodes(context: Context): List<String> {
        // From Android N on, the configuration holds a preference-ordered locale list, and
        // distinct drops repeated countries. Older releases offer a single locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locales = context.resources.configuration.locales
            (0 until locales.size()).map { locales[it].isO3Country }.distinct()
        } else {
            listOf(context.resources.configuration.locale.isO3Country)
        }
    }

    private fun getLocale(context: Context): NoteNameLocale {
        // Countries are tested in preference order, and the first match returns. For the list
        // [USA, DEU], USA matches nothing and DEU gives German.
        getCountryCodes(context).forEach {
            when (it) {
                "NLD", "IDN" -> return NoteNameLocale.Dutch
                "DEU", "SWE", "AUT", "DNK", "NOR", "FIN", "EST", "SVK", "CZE", "SRB", "HUN", "POL", "SVN" -> return NoteNameLocale.German
                "GBR" -> return NoteNameLocale.English
                "JPN" -> return NoteNameLocale.Japanese
                "IND" -> return NoteNameLocale.IndianHindustani
                "FRA", "ITA", "MNG", "ALB", "ESP", "ROU", "BGR", "LVA", "UKR", "RUS", "VNM", "GRC", "TUR", "PRT", "SAU", "ISR" -> return NoteNameLocale.NeoLatin
            }
        }
        // This is reached when no locale country is in any of the tables above.
        return NoteNameLocale.English
    }

    /**
     * This entry point reads the locale on every call, so it follows the current configuration of
     * the given context.
     */
    fun format(name: NoteName, upperCase: Boolean, context: Context) =
        format(name, upperCase, getLocale(context))

}

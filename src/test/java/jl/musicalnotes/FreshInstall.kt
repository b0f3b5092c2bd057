package jl.musicalnotes

import org.junit.rules.ExternalResource

/**
 * Forgets the SettingsStorage that an earlier test kept, so that each test starts as a fresh
 * install on its own preferences.
 */
class FreshInstall : ExternalResource() {
    override fun before() {
        SettingsStorage::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}

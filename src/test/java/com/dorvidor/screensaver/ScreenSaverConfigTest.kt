/*
 * Checks, under Robolectric with a plain Application, how ScreenSaverConfig keeps its stored
 * choices. One test stores selections, reconciles them against a catalogue and reads them back;
 * the other writes a raw mode string to the "user_config" preferences and reads the mode.
 */
package com.dorvidor.screensaver

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The screensaver's catalogue choice: a stale selection falls back to what the catalogue holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenSaverConfigTest {
    /**
     * A getter, so each use fetches the current test application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun staleSelectionsFollowTheCatalogue() {
        // "gone" matches no group of the catalogue below, while "v2" matches one of its videos.
        ScreenSaverConfig.setSelectedGroupId(context, "gone")
        ScreenSaverConfig.setSelectedVideoId(context, "v2")
        val catalog = ScreenSaverCatalog(
            galleryGroups = listOf(ScreenSaverGalleryGroup("g1", "Nature", emptyList()), ScreenSaverGalleryGroup("g2", "City", emptyList())),
            videos = listOf(ScreenSaverVideo("v1", "Sea", "http://127.0.0.1/v1.mp4"), ScreenSaverVideo("v2", "Sky", "http://127.0.0.1/v2.mp4"))
        )
        ScreenSaverConfig.reconcileSelections(context, catalog)
        val s = ScreenSaverConfig.read(context)
        // The stale group reads as the first group, "g1"; the video still present keeps "v2".
        assertEquals("g1", s.selectedGroupId)
        assertEquals("v2", s.selectedVideoId)

        // An empty catalogue leaves both selections reading as empty strings.
        ScreenSaverConfig.reconcileSelections(context, ScreenSaverCatalog())
        assertEquals("", ScreenSaverConfig.read(context).selectedGroupId)
        assertEquals("", ScreenSaverConfig.read(context).selectedVideoId)
    }

    @Test
    fun unknownStoredModeReadsAsClassic() {
        // Bypasses setMode; commit writes synchronously, so the next read sees "NOPE".
        context.getSharedPreferences("user_config", 0).edit().putString(ScreenSaverConfig.KEY_MODE, "NOPE").commit()
        assertEquals(ScreenSaverMode.CLASSIC, ScreenSaverConfig.read(context).mode)
        ScreenSaverConfig.setMode(context, ScreenSaverMode.GALLERY)
        assertEquals(ScreenSaverMode.GALLERY, ScreenSaverConfig.read(context).mode)
    }
}

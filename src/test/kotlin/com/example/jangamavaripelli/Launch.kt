/*
 * Runs as a test to start MainActivity against the local SyncServer, wait out the splash and print
 * every non-blank text in the semantics tree. Where Robolectric can draw, it also saves a PNG of
 * the window. nativeGraphics decides at class load whether this host has Robolectric's native
 * graphics. LaunchRunner turns on NATIVE graphics mode from that value, and start skips the image
 * when it is false.
 */
package com.example.jangamavaripelli

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

// Robolectric ships its native graphics for some machines only (none for Linux on Arm); only those draw pixels.
private val nativeGraphics = ClassLoader.getSystemResource(
    "native/" + System.getProperty("os.name").lowercase().let { if ("mac" in it) "mac" else if ("win" in it) "windows" else "linux" } +
        "/" + (if (System.getProperty("os.arch") in setOf("amd64", "x86_64")) "x86_64" else "aarch64") + "/"
) != null

/**
 * The system property is set while the superclass constructor's argument is evaluated, so it is
 * already in place when RobolectricTestRunner is constructed. Without native graphics the default
 * mode stays.
 */
class LaunchRunner(c: Class<*>) : RobolectricTestRunner(c.also { if (nativeGraphics) System.setProperty("robolectric.graphicsMode", "NATIVE") })

/** The start command (README): launches MainActivity, lets the splash pass, prints the screen's texts, writes target/screen.png. */
@RunWith(LaunchRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class Launch {
    @get:Rule(order = 0) val stub = SyncStubRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // The splash is recognised by its content description; waiting for it to leave the tree
        // makes the printed texts belong to the screen behind it.
        rule.waitUntil(15_000) { rule.onAllNodesWithContentDescription("Jangama Vari Pelli Splash").fetchSemanticsNodes().isEmpty() }
        rule.waitForIdle()
        // Collects depth first: a node's Text entries, then its EditableText, then the texts of
        // its children in order. Reading the unmerged tree keeps texts that merging would fold
        // into a parent node.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) + node.children.flatMap { texts(it) }
        println("---- screen texts ----")
        texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).filter { it.isNotBlank() }.forEach { println(it) }
        // return println(...) prints the message and ends the test in one step.
        if (!nativeGraphics) return println("No target/screen.png: Robolectric's native graphics are not available on this machine")
        rule.runOnUiThread {
            val view = rule.activity.window.decorView
            // The bitmap takes the decor view's current size, and the drawing runs on the UI
            // thread that owns the view hierarchy.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory; PNG is lossless, so the quality
            // argument 100 has no effect.
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Wrote target/screen.png")
    }
}

/*
 * Boots the application the way the launcher would and checks that a fresh start shows the
 * agreement sheet with its confirm button. The launch activity is resolved from the package
 * manager rather than named in the test. After the checks, the sheet's window is drawn into a
 * bitmap and written as a PNG, so the image shows exactly what the assertions saw. The runner uses
 * native graphics at a fixed 360x640dp xhdpi screen, so the drawing has real pixels and a
 * repeatable size.
 */
package com.bravonix.browser

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.bravonix.browser.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app as its host does: the manifest's App, then the launcher activity. Also the
 * README's start command: it writes what the screen shows to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {

    @After
    fun tearDown() = clearPicassoSingleton()

    @Test
    fun firstStartShowsTheAgreementSheet() {
        val app = RuntimeEnvironment.getApplication() as App
        assertTrue(App.getInstance() === app)
        // The launch intent comes from the manifest, so renaming the launcher activity needs no
        // test change; the !! fails the test if no launcher is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        Robolectric.buildActivity(launcher, launch).setup()
        // Runs pending main-looper tasks, because the sheet may be posted during start rather than
        // shown inside setup.
        ShadowLooper.idleMainLooper()

        val sheet = ShadowDialog.getLatestDialog()
        assertNotNull(sheet)
        assertTrue(sheet.isShowing)
        val guide = sheet.findViewById<TextView>(R.id.tvGuide)
        assertTrue(guide.text.contains("《用户协议》"))
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.tvConfirm).visibility)

        val root = sheet.window!!.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing if the decor view was never laid out
        // and reports a 0x0 size.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory, and the target
        // directory must already exist or outputStream throws.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

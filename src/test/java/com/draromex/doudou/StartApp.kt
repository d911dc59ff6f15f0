/*
 * The test has no assertions and passes if startup and drawing succeed. The server keeps its
 * default port 8765, which matches the default BASE_URL, so no URL is set. The token is saved
 * before setup, so the first request carries it.
 */
package com.draromex.doudou

import android.graphics.*
import android.os.Looper
import com.draromex.doudou.ui.activity.home.HomeActivity
import com.draromex.doudou.utils.SaveUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.UserApiServer
import java.io.File

/** Starts the app as a signed-in phone would, against the stand-in server, and writes the screen to target/home.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = UserApiServer()
        SaveUtil.token = "token-doudou"
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup().get().window.decorView
        // 100 rounds of at least 20 ms, about two seconds, let replies be posted and run.
        repeat(100) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The target folder must already exist, or outputStream throws; PNG ignores the quality
        // 100.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.stop()
    }
}

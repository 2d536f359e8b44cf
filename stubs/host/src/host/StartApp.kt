// The start command (README): the device (Device) starts the app from its launcher activity against
// the replacement server, follows the screens it opens and saves each one as a PNG under
// target/screenshots/start-*.png. Given -Dstart.username=... -Dstart.password=..., it types them
// into the login screen as a user would, taps the login button, and saves the main screen, then
// the main screen with its drawer open.
//
//     mvn -B test -Dtest=StartApp -Dstart.username=admin -Dstart.password=admin123
//
// Its name matches none of surefire's test patterns, so a plain `mvn test` does not run it.
package host

import com.app.liguedesserviteurs.AuthActivity
import com.app.liguedesserviteurs.MainActivity
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.SplashActivity
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import replacement.Server

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @get:Rule val device = Device()

    private var shots = 0

    @Test
    fun start() {
        Server.ensureStarted()
        device.startApp()
        save()
        device.waitUntil("the splash screen to hand over") { !device.isOnTop(SplashActivity::class.java) }
        save()

        val username = System.getProperty("start.username").orEmpty()
        val password = System.getProperty("start.password").orEmpty()
        if (username.isEmpty() || !device.isOnTop(AuthActivity::class.java)) return

        device.type(R.id.etUsername, username)
        device.type(R.id.etPassword, password)
        val message = device.view<TextView>(R.id.tvAuthMessage)
        val before = message.text.toString()
        device.click(R.id.btnAction)
        device.waitUntil("the main screen or a message on the login screen") {
            device.isOnTop(MainActivity::class.java) || message.text.toString() != before
        }
        if (!device.isOnTop(MainActivity::class.java)) {
            save()
            throw AssertionError("login refused: ${message.text}")
        }
        device.idleFor(1500)
        save()
        device.openDrawer()
        save("drawer")
    }

    private fun save(suffix: String = "") {
        val name = "start-${++shots}-${device.activity.javaClass.simpleName}" + if (suffix.isEmpty()) "" else "-$suffix"
        println("screen saved: " + device.screenshot(name).path)
    }
}

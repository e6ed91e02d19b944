/*
 * Checks how long the splash screen stays and where it leads. The Compose test clock runs with
 * auto-advance off, so time moves only through advanceTimeBy. The watcher signs the demo member in
 * before launch only for tests whose names start with savedUser. The other test starts with no
 * saved user and so lands on the Telugu login screen.
 */
package com.example.jangamavaripelli

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.jangamavaripelli.data.DataRepository
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule(order = 0) val stub = SyncStubRule()
    // Tests named savedUser… start with the demo member saved on this device.
    @get:Rule(order = 1) val seed = object : TestWatcher() {
        override fun starting(d: Description) {
            if (d.methodName.startsWith("savedUser")) DataRepository(ApplicationProvider.getApplicationContext()).login("demo@member.example", "password")
        }
    }
    @get:Rule(order = 2) val rule = createAndroidComposeRule<MainActivity>()

    private val splash get() = rule.onNodeWithContentDescription("Jangama Vari Pelli Splash")

    @Test
    fun splashStays2200msThenLoginWithNoSavedUser() {
        rule.mainClock.autoAdvance = false
        // 2,100 ms is before the 2,200 ms in the test name, so the splash is still up. The next
        // 700 ms bring the clock to 2,800 ms, past that point.
        rule.mainClock.advanceTimeBy(2_100)
        splash.assertExists()
        rule.onNodeWithText("లాగిన్ చేయండి").assertDoesNotExist()
        rule.mainClock.advanceTimeBy(700)
        splash.assertDoesNotExist()
        rule.onNodeWithText("లాగిన్ చేయండి").assertExists()
    }

    @Test
    fun savedUserTapsSplashAndReachesHome() {
        rule.mainClock.autoAdvance = false
        // Tapping cuts the wait short: 600 ms later the splash is gone and the home tab is
        // selected for the saved member.
        splash.performClick()
        rule.mainClock.advanceTimeBy(600)
        splash.assertDoesNotExist()
        rule.onNode(hasText("హోమ్") and isSelected()).assertExists()
    }
}

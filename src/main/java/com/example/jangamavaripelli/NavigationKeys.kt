package com.example.jangamavaripelli

import androidx.compose.runtime.saveable.Saver

/**
 * Shared Saver instances for Screen sealed class persistence across:
 * - Configuration changes (rotation)
 * - Process death restoration
 */
private val ScreenSaver = Saver<Screen, String>(
    save = { screen ->
        when (screen) {
            is Screen.Home -> "home"
            is Screen.Search -> "search"
            is Screen.Interests -> "interests"
            is Screen.Plans -> "plans"
            is Screen.Profile -> "profile"
            is Screen.Detail -> "detail:${screen.profileId}"
            is Screen.Login -> "login"
            is Screen.Register -> "register"
        }
    },
    restore = { str ->
        when {
            // Keys must match the save branch exactly; any string not listed, including keys from
            // older saves, restores as Home rather than failing.
            str == "home" -> Screen.Home
            str == "search" -> Screen.Search
            str == "interests" -> Screen.Interests
            str == "plans" -> Screen.Plans
            str == "profile" -> Screen.Profile
            // Only the leading "detail:" is stripped, so ids containing colons survive; "detail:"
            // alone restores a Detail with an empty id.
            str.startsWith("detail:") -> Screen.Detail(str.removePrefix("detail:"))
            str == "login" -> Screen.Login
            str == "register" -> Screen.Register
            else -> Screen.Home
        }
    }
)

/**
 * Saver for the back stack list - serializes list of Screen to ArrayList<String>
 * and restores back to List<Screen>.
 */
private val BackStackSaver = Saver<
    List<Screen>,
    ArrayList<String>
>(
    save = { list ->
        ArrayList(list.map { screen ->
            when (screen) {
                is Screen.Home -> "home"
                is Screen.Search -> "search"
                is Screen.Interests -> "interests"
                is Screen.Plans -> "plans"
                is Screen.Profile -> "profile"
                is Screen.Detail -> "detail:${screen.profileId}"
                is Screen.Login -> "login"
                is Screen.Register -> "register"
            }
        })
    },
    restore = { stringList ->
        val screens = stringList.map { key ->
            when {
                // Mirrors the save branch above; a key saved but missing here restores as Home. An
                // empty saved list restores as a single Home, so the restored stack is never
                // empty.
                key == "home" -> Screen.Home
                key == "search" -> Screen.Search
                key == "interests" -> Screen.Interests
                key == "plans" -> Screen.Plans
                key == "profile" -> Screen.Profile
                key.startsWith("detail:") -> Screen.Detail(key.removePrefix("detail:"))
                key == "login" -> Screen.Login
                key == "register" -> Screen.Register
                else -> Screen.Home
            }
        }
        if (screens.isEmpty()) listOf(Screen.Home) else screens
    }
)

/**
 * Returns the ScreenSaver for use in rememberSaveable across configuration changes.
 */
fun getScreenSaver() = ScreenSaver

/**
 * Returns the BackStackSaver for use in rememberSaveable across configuration changes.
 */
fun getBackStackSaver() = BackStackSaver

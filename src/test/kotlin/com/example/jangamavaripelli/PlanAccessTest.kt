/*
 * Renders PlansScreen on its own with createComposeRule and no activity. It passes the screen a
 * repository and two callbacks that record which sign-in route the screen asks for. A second test
 * works on DataRepository directly, approving each paid plan in turn and reading how many contacts
 * the member may still view.
 */
package com.example.jangamavaripelli

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.ui.screens.PlansScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** PlansScreen as Navigation calls it, for a guest (no path of the app opens the plans for one). */
@RunWith(AndroidJUnit4::class)
class PlanAccessTest {
    @get:Rule(order = 0) val stub = SyncStubRule()
    @get:Rule(order = 1) val rule = createComposeRule()

    private fun repo() = DataRepository(ApplicationProvider.getApplicationContext())

    @Test
    fun guestChoosingPlanGetsSignInDialog() {
        val actions = mutableListOf<String>()
        val repository = repo().apply { setLanguage("en") }
        // The second and third arguments are the login and register callbacks; each appends its
        // name to actions, so the list records every navigation request.
        rule.setContent { PlansScreen(repository, { actions += "login" }, { actions += "register" }) }
        rule.onNodeWithText("Start Finding Your Life Partner").performScrollTo().performClick()
        rule.onNodeWithText("Please login or register to choose a plan.").assertIsDisplayed()
        rule.onNodeWithText("Login").performClick()
        rule.onNodeWithText("Please login or register to choose a plan.").assertDoesNotExist()
        // Exactly one entry means tapping Login closed the dialog and called only the login
        // callback, once.
        assertEquals(listOf("login"), actions)
    }

    @Test
    fun eachPlanApprovedByAdminSetsItsContactLimit() {
        val repository = repo().apply { login("demo@member.example", "password") }
        assertEquals(0, repository.getRemainingContactsCount()) // free plan
        assertEquals(
            listOf(25, 75, 9999),
            listOf("silver", "gold", "platinum").map { repository.approvePlanByAdmin(it); repository.getRemainingContactsCount() }
        )
    }
}

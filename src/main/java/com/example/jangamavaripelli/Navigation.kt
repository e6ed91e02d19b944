/*
 * Drives every screen change in the app with a hand-kept back stack of route strings held in
 * saveable Compose state, where the last entry is the screen shown. Screens never navigate
 * themselves; they get callbacks that push a route (+=), pop one (dropLast) or replace the whole
 * stack (listOf), and each of these assigns a new list so the state change triggers recomposition.
 * A Scaffold shows a bottom tab bar only on top-level routes, and AnimatedContent crossfades the
 * body as the top route changes. One DataRepository is shared by all screens, and its language
 * flow switches the tab labels between Telugu and English.
 */
package com.example.jangamavaripelli

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.theme.goldPale
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.ui.screens.ChatsScreen
import com.example.jangamavaripelli.ui.screens.CommunityScreen
import com.example.jangamavaripelli.ui.screens.HomeScreen
import com.example.jangamavaripelli.ui.screens.InterestsScreen
import com.example.jangamavaripelli.ui.screens.LoginScreen
import com.example.jangamavaripelli.ui.screens.PlansScreen
import com.example.jangamavaripelli.ui.screens.ProfileDetailScreen
import com.example.jangamavaripelli.ui.screens.ProfileScreen
import com.example.jangamavaripelli.ui.screens.RegisterScreen
import com.example.jangamavaripelli.ui.screens.SearchScreen

/**
 * The default repository is created inside remember, so one instance lives for as long as this
 * composable stays in the composition, unless the caller passes its own, which is then handed to
 * every screen below.
 */
@Composable
fun MainNavigation(repository: DataRepository = remember { DataRepository() }) {
    // The start route is chosen only when no saved value exists: login if there is no current
    // user, otherwise home. Later login or logout does not change the stack by itself; only the
    // callbacks below do.
    val backStack = rememberSaveable { mutableStateOf(listOf(
        if (repository.currentUser.value == null) "login"
        else "home"
    )) }
    // Every pop in the shown code first checks that more than one entry remains, so the list
    // should never be empty, and the fallback to home only covers that case.
    val currentRoute = backStack.value.lastOrNull() ?: "home"
    
    // System back pops the back stack while there is more than one entry
    val canGoBack = backStack.value.size > 1
    // With a single entry the handler is disabled, so system back is not consumed here and falls
    // through to the default behaviour, such as closing the activity.
    BackHandler(enabled = canGoBack) {
        // dropLast returns a new list, and assigning it replaces the state value; changing the old
        // list in place would not notify Compose.
        backStack.value = backStack.value.dropLast(1)
    }

    // collectAsState subscribes to the repository flow, so switching language recomposes the
    // labels at once.
    val lang by repository.currentLanguage.collectAsState()
    // Only the exact code "te" selects Telugu; any other value, including an unknown one, falls
    // back to English.
    val isTelugu = lang == "te"

    Scaffold(
        bottomBar = {
            val showBottomBar = currentRoute == "home" || 
                                currentRoute == "search" || 
                                currentRoute.startsWith("search_q:") ||
                                currentRoute == "chats" ||
                                currentRoute == "community" ||
                                currentRoute == "account"
            
            if (showBottomBar) {
                // The bar appears for the five tab routes and for query search routes; pushed
                // routes such as detail, plans, register, login and interests hide it, giving
                // those screens the full height.
                NavigationBar(
                    containerColor = Color.White,
                    tonalElevation = 8.dp
                ) {
                    // Home Nav Item
                    NavigationBarItem(
                        selected = currentRoute == "home",
                        onClick = {
                            if (currentRoute != "home") {
                                // Tabs replace the whole stack instead of pushing, so back never
                                // moves between tabs: from [home] a tap on Chats gives [chats],
                                // and back is then disabled. Tapping the tab already shown does
                                // nothing.
                                backStack.value = listOf("home")
                            }
                        },
                        icon = {
                            Text("🏠", fontSize = 18.sp)
                        },
                        label = {
                            Text(if (isTelugu) "హోమ్" else "Home", fontSize = 11.sp)
                        },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = maroonPrimary,
                            selectedTextColor = maroonPrimary,
                            indicatorColor = goldPale
                        )
                    )
                    
                    // Search Nav Item
                    NavigationBarItem(
                        selected = currentRoute == "search" || currentRoute.startsWith("search_q:"),
                        onClick = {
                            if (currentRoute != "search" && !currentRoute.startsWith("search_q:")) {
                                // A search_q: route counts as the Search tab, so tapping Search
                                // while viewing query results keeps the query instead of resetting
                                // to an empty search.
                                backStack.value = listOf("search")
                            }
                        },
                        icon = {
                            Text("🔍", fontSize = 18.sp)
                        },
                        label = {
                            Text(if (isTelugu) "శోధన" else "Search", fontSize = 11.sp)
                        },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = maroonPrimary,
                            selectedTextColor = maroonPrimary,
                            indicatorColor = goldPale
                        )
                    )
                    
                    // Chats Nav Item
                    NavigationBarItem(
                        selected = currentRoute == "chats",
                        onClick = {
                            if (currentRoute != "chats") {
                                // Resets to a one-entry stack, like the other tabs.
                                backStack.value = listOf("chats")
                            }
                        },
                        icon = {
                            Text("💬", fontSize = 18.sp)
                        },
                        label = {
                            Text(if (isTelugu) "చాట్స్" else "Chats", fontSize = 11.sp)
                        },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = maroonPrimary,
                            selectedTextColor = maroonPrimary,
                            indicatorColor = goldPale
                        )
                    )

                    // Community Nav Item
                    NavigationBarItem(
                        selected = currentRoute == "community",
                        onClick = {
                            if (currentRoute != "community") {
                                // Same replace-the-stack rule as the other tabs.
                                backStack.value = listOf("community")
                            }
                        },
                        icon = {
                            Text("🏘️", fontSize = 18.sp)
                        },
                        label = {
                            Text(if (isTelugu) "కమ్యూనిటీ" else "Community", fontSize = 11.sp)
                        },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = maroonPrimary,
                            selectedTextColor = maroonPrimary,
                            indicatorColor = goldPale
                        )
                    )
                    
                    // Account Nav Item
                    NavigationBarItem(
                        selected = currentRoute == "account",
                        onClick = {
                            if (currentRoute != "account") {
                                // The Account tab maps to the account route, which renders
                                // ProfileScreen below.
                                backStack.value = listOf("account")
                            }
                        },
                        icon = {
                            Text("👤", fontSize = 18.sp)
                        },
                        label = {
                            Text(if (isTelugu) "ఖాతా" else "Account", fontSize = 11.sp)
                        },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = maroonPrimary,
                            selectedTextColor = maroonPrimary,
                            indicatorColor = goldPale
                        )
                    )
                }
            }
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // The content is keyed by the top route string, so any push, pop or replace runs a 200
            // ms fade in and out. Going to the same route string again, such as two detail entries
            // with the same id, does not animate.
            AnimatedContent(
                targetState = currentRoute,
                transitionSpec = {
                    fadeIn(animationSpec = tween(200)) togetherWith fadeOut(animationSpec = tween(200))
                },
                label = "screen_navigation"
            ) { route ->
                when (route) {
                    "home" -> {
                        // Opening a profile pushes a detail route so back returns here; every
                        // other action replaces the stack with a new root.
                        HomeScreen(
                            repository = repository,
                            onProfileClick = { id -> backStack.value += Routes.detail(id) },
                            onSearchClick = { query: String? -> 
                                if (query.isNullOrBlank()) {
                                    // A null, empty or whitespace-only query, for example "  ",
                                    // opens plain search.
                                    backStack.value = listOf("search")
                                } else {
                                    // A non-blank query becomes the sole stack entry; the else
                                    // branch later strips the search_q: prefix and passes the rest
                                    // to SearchScreen.
                                    backStack.value = listOf(Routes.searchWithQuery(query))
                                }
                            },
                            onInterestsClick = { backStack.value = listOf("interests") },
                            onNotificationsClick = { backStack.value = listOf("chats") },
                            onAccountClick = { backStack.value = listOf("account") },
                            onLoginAction = { backStack.value = listOf("login") },
                            onRegisterAction = { backStack.value += "register" }
                        )
                    }
                    "search" -> {
                        // A null initial query tells the search screen it starts without a preset
                        // query.
                        SearchScreen(
                            repository = repository,
                            initialQuery = null,
                            onProfileClick = { id -> backStack.value += Routes.detail(id) }
                        )
                    }
                    "chats" -> {
                        // Here onProfileClick pushes the plans route, while onEnterChat pushes a
                        // profile detail for the given id.
                        ChatsScreen(
                            repository = repository,
                            onProfileClick = { backStack.value += "plans" },
                            onEnterChat = { id -> backStack.value += Routes.detail(id) },
                            onLoginAction = { backStack.value = listOf("login") },
                            onRegisterAction = { backStack.value += "register" }
                        )
                    }
                    "community" -> {
                        // Login replaces the stack, while register is pushed so back returns to
                        // this screen.
                        CommunityScreen(
                            repository = repository,
                            onLoginAction = { backStack.value = listOf("login") },
                            onRegisterAction = { backStack.value += "register" }
                        )
                    }
                    "account" -> {
                        // The account screen mixes both styles: plans and profile details are
                        // pushed on top, while interests, chats, login and search become new
                        // roots.
                        ProfileScreen(
                            repository = repository,
                            onLoginAction = { backStack.value = listOf("login") },
                            onRegisterAction = { backStack.value += "register" },
                            onPlansClick = { backStack.value += "plans" },
                            onInterestsClick = { backStack.value = listOf("interests") },
                            onNotificationsClick = { backStack.value = listOf("chats") },
                            onSearchClick = { query: String? -> 
                                if (query.isNullOrBlank()) {
                                    backStack.value = listOf("search")
                                } else {
                                    backStack.value = listOf(Routes.searchWithQuery(query))
                                }
                            },
                            onProfileClick = { id: String -> backStack.value += Routes.detail(id) }
                        )
                    }
                    "plans" -> {
                        // Plans is always reached by a push, so back returns to the screen that
                        // opened it.
                        PlansScreen(
                            repository = repository,
                            onLoginAction = { backStack.value = listOf("login") },
                            onRegisterAction = { backStack.value += "register" }
                        )
                    }
                    "interests" -> {
                        // Interests is reached only by replacing the stack, so it is a root with
                        // no bottom bar and back is disabled on it.
                        InterestsScreen(
                            repository = repository,
                            onProfileClick = { id -> backStack.value += Routes.detail(id) }
                        )
                    }
                    "login" -> {
                        // A successful login replaces the stack with home so back cannot return to
                        // the login form; register is pushed so back comes back to login.
                        LoginScreen(
                            repository = repository,
                            onLoginSuccess = { backStack.value = listOf("home") },
                            onNavigateToRegister = { backStack.value += "register" }
                        )
                    }
                    "register" -> {
                        // Finishing registration resets to home, again dropping the login and
                        // register entries from history.
                        RegisterScreen(
                            repository = repository,
                            onRegisterComplete = { backStack.value = listOf("home") },
                            onNavigateToLogin = {
                                if (backStack.value.size > 1) {
                                    // When register was pushed over another screen, such as login
                                    // or home, going to login just pops back to that screen.
                                    backStack.value = backStack.value.dropLast(1)
                                } else {
                                    // If register is the only entry, there is nothing to pop, so
                                    // the stack is replaced with login.
                                    backStack.value = listOf("login")
                                }
                            }
                        )
                    }
                    else -> {
                        // Routes that carry data are matched by prefix here, since the fixed
                        // strings above cannot match them.
                        if (route.startsWith("search_q:")) {
                            // removePrefix keeps the text after the prefix, so "search_q:doctor"
                            // yields "doctor" as the starting query.
                            val query = route.removePrefix("search_q:")
                            SearchScreen(
                                repository = repository,
                                initialQuery = query,
                                onProfileClick = { id -> backStack.value += Routes.detail(id) }
                            )
                        } else if (route.startsWith("detail:")) {
                            // The text after "detail:" is passed unchanged as the profile id to
                            // load.
                            val profileId = route.removePrefix("detail:")
                            ProfileDetailScreen(
                                profileId = profileId,
                                repository = repository,
                                onBack = {
                                    if (backStack.value.size > 1) {
                                        // Back from a detail screen is a no-op when the detail is
                                        // the only entry, keeping the stack non-empty.
                                        backStack.value = backStack.value.dropLast(1)
                                    }
                                },
                                onViewPlansClick = { backStack.value += "plans" },
                                onLoginAction = { backStack.value = listOf("login") },
                                onRegisterAction = { backStack.value += "register" }
                            )
                        } else {
                            // Any other route string renders Home as a fallback, but currentRoute
                            // keeps the unknown value, so no tab is selected and the bar stays
                            // hidden. This copy's search callback ignores any query and always
                            // opens plain search.
                            HomeScreen(
                                repository = repository,
                                onProfileClick = { id -> backStack.value += Routes.detail(id) },
                                onSearchClick = { backStack.value = listOf("search") },
                                onInterestsClick = { backStack.value = listOf("interests") },
                                onNotificationsClick = { backStack.value = listOf("chats") },
                                onAccountClick = { backStack.value = listOf("account") },
                                onLoginAction = { backStack.value = listOf("login") },
                                onRegisterAction = { backStack.value += "register" }
                            )
                        }
                    }
                }
            }
        }
    }
}

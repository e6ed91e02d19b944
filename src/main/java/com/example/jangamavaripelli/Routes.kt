/*
 * Holds string route names for screens and builds parameterized routes by appending an argument to
 * a prefix.
 */
package com.example.jangamavaripelli

/**
 * Navigation route constants.
 */
object Routes {
    const val HOME = "home"
    const val SEARCH = "search"
    const val INTERESTS = "interests"
    const val CHATS = "chats"
    const val PLANS = "plans"
    const val ACCOUNT = "account"

    const val LOGIN = "login"
    const val REGISTER = "register"
    const val COMMUNITY = "community"

    // Parameterized route helpers
    fun detail(id: String) = "detail:$id"
    /**
     * For example, searchWithQuery("tea") gives "search_q:tea", with the query inserted unescaped.
     */
    fun searchWithQuery(q: String) = "search_q:$q"
}

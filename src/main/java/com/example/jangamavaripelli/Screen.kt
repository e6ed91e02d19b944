/*
 * Lists every screen as a serializable sealed variant, so a destination can be encoded and decoded
 * as a plain value.
 */
package com.example.jangamavaripelli

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {
    @Serializable
    data object Home : Screen

    @Serializable
    data object Register : Screen

    /**
     * The only variant with data; profileId is serialized along with it.
     */
    @Serializable
    data class Detail(val profileId: String) : Screen

    @Serializable
    data object Search : Screen

    @Serializable
    data object Plans : Screen

    @Serializable
    data object Login : Screen

    @Serializable
    data object Profile : Screen

    @Serializable
    data object Interests : Screen
}

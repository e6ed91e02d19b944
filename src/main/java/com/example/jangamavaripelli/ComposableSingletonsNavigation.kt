/*
 * Defines five fixed icon lambdas: home, search, chats, community and account. Each one draws a
 * filled Material icon with an English content description that accessibility services read out.
 */
package com.example.jangamavaripelli

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubble
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Each icon is stored as a value of composable function type, so it can be passed directly
 * wherever a composable slot parameter is expected.
 */
internal val homeIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Home, contentDescription = "Home") }

internal val searchIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Search, contentDescription = "Search") }

internal val chatsIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.ChatBubble, contentDescription = "Chats") }

internal val communityIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Public, contentDescription = "Community") }

internal val accountIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Person, contentDescription = "Account") }

/*
 * Immutable message value, with time and date kept as separate unparsed strings.
 */
package com.example.jangamavaripelli.data

data class RemoteMessage(val id: String, val from: String, val to: String, val text: String, val time: String, val date: String)

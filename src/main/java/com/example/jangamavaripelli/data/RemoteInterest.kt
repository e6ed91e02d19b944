/*
 * Immutable value holding an interest's id, from and to strings, and status text.
 */
package com.example.jangamavaripelli.data

data class RemoteInterest(val id: String, val from: String, val to: String, val status: String)

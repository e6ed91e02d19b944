/*
 * Describes one membership plan for display, pairing each English text with a Te-suffixed
 * counterpart, and kotlinx.serialization encodes and decodes it.
 */
package com.example.jangamavaripelli.data

import kotlinx.serialization.Serializable

/**
 * Decoding requires every property without a default, while absent ribbon fields become null.
 */
@Serializable
data class MembershipPlan(
    val id: String,
    val name: String,
    val nameTe: String,
    val price: String,
    val duration: String,
    val durationTe: String,
    val contactViews: String,
    val isRecommended: Boolean = false,
    val ribbon: String? = null,
    val ribbonTe: String? = null,
    val tagline: String = "",
    val taglineTe: String = "",
    val cta: String = "Select Plan",
    val ctaTe: String = "ఈ ప్లాన్ ఎంచుకోండి",
    val features: List<String>
)

package com.example.jangamavaripelli.theme

import androidx.compose.ui.graphics.Color

// ══════════════════════════════════════════════════════════════
//  JANGAMA VARI PELLI — MAROON & GOLD COLOR PALETTE
// ══════════════════════════════════════════════════════════════

// ── Primary Maroon ────────────────────────────────────────────
val MaroonPrimary  = Color(0xFF7A0C1E)   // Main brand maroon
/**
 * Also used as the on-colour for text over gold and pale-gold containers.
 */
val MaroonDark     = Color(0xFF520612)   // Deep maroon
val MaroonLight    = Color(0xFFA3283D)   // Soft maroon

// ── Gold ──────────────────────────────────────────────────────
val GoldPrimary    = Color(0xFFD4AF37)   // Rich gold
val GoldDark       = Color(0xFFB38F1B)   // Deep gold
/**
 * Referenced by the dark scheme, which the theme function does not apply.
 */
val GoldLight      = Color(0xFFF5BD02)   // Bright gold
/**
 * The light scheme uses this for both the primary and secondary containers.
 */
val GoldPale       = Color(0xFFFFF9E6)   // Pale gold / cream

// ── Backgrounds ───────────────────────────────────────────────
val WarmIvory      = Color(0xFFFFFDF8)   // Page background
val SurfaceIvory   = Color(0xFFFAF4E8)   // Card surfaces
/**
 * Doubles as the light scheme's outline colour.
 */
val CardBorderGold = Color(0xFFE8D5A3)   // Gold-tinted card border

// ── Text ──────────────────────────────────────────────────────
val TextPrimary    = Color(0xFF221714)   // Dark text
val TextSecondary  = Color(0xFF6B5854)   // Secondary text
val TextMuted      = Color(0xFF948581)   // Muted/hint text

// ── Status Colors ─────────────────────────────────────────────
val VerifiedGreen  = Color(0xFF1B8A46)   // Verified
val VerifiedGreenLight = Color(0xFFE8F5E9)
val RatingAmber    = Color(0xFFF59E0B)   // Star rating
val PremiumPurple  = Color(0xFF6D28D9)   // Premium

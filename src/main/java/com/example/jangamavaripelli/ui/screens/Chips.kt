package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.theme.goldPale
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.warmIvory

/** A gotra filter chip; onSelect gets the chip's own value. */
@Composable
fun GotraChip(value: String, selected: String, isTelugu: Boolean, onSelect: (String) -> Unit) =
    FilterChipLabel(value, selected, isTelugu, onSelect)

/** A peetham filter chip; onSelect gets the chip's own value. */
@Composable
fun PeethamChip(value: String, selected: String, isTelugu: Boolean, onSelect: (String) -> Unit) =
    FilterChipLabel(value, selected, isTelugu, onSelect)

@Composable
private fun FilterChipLabel(value: String, selected: String, isTelugu: Boolean, onSelect: (String) -> Unit) {
    val isSelected = value == selected
    Surface(
        modifier = Modifier.clickable { onSelect(value) },
        shape = RoundedCornerShape(20.dp),
        color = if (isSelected) maroonPrimary else Color.White,
        border = BorderStroke(1.dp, if (isSelected) maroonPrimary else cardBorderGold)
    ) {
        Text(
            text = if (value == "All" && isTelugu) "అన్ని (All)" else value,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
            color = if (isSelected) Color.White else maroonDark,
            fontSize = 12.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
    }
}

/** The ivory-to-pale-gold page background. */
@Composable
fun backgroundGradient(): Brush = Brush.verticalGradient(listOf(warmIvory, goldPale))

/** Asks a guest to sign in or register; either choice closes the dialog first. */
@Composable
fun GuestAuthDialog(
    isTelugu: Boolean,
    message: String,
    onDismiss: () -> Unit,
    onLoginAction: () -> Unit,
    onRegisterAction: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (isTelugu) "లాగిన్ అవసరం" else "Sign in required", color = maroonDark, fontWeight = FontWeight.Bold) },
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = { onDismiss(); onLoginAction() }) {
                Text(if (isTelugu) "లాగిన్" else "Login", color = maroonPrimary)
            }
        },
        dismissButton = {
            TextButton(onClick = { onDismiss(); onRegisterAction() }) {
                Text(if (isTelugu) "నమోదు" else "Register", color = maroonPrimary)
            }
        },
        containerColor = warmIvory
    )
}

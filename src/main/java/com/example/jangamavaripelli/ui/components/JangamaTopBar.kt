package com.example.jangamavaripelli.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.jangamavaripelli.data.NotificationItem
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.theme.goldPale
import com.example.jangamavaripelli.theme.goldPrimary
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textMuted
import com.example.jangamavaripelli.theme.textPrimary
import com.example.jangamavaripelli.theme.textSecondary

/**
 * The maroon top bar of every screen: title, language toggle, and (when notifications are given)
 * a bell that opens the notifications dialog.
 */
@Composable
fun JangamaTopBar(
    title: String,
    subtitle: String = "",
    currentLanguage: String,
    onToggleLanguage: () -> Unit,
    notificationCount: Int = 0,
    notifications: List<NotificationItem> = emptyList(),
    onNotificationClick: ((NotificationItem) -> Unit)? = null,
    onMarkAllRead: () -> Unit = {},
    showBackButton: Boolean = false,
    onBackClick: () -> Unit = {}
) {
    val isTelugu = currentLanguage == "te"
    val showDialog = remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(maroonPrimary)
            .statusBarsPadding()
            .padding(horizontal = 8.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showBackButton) {
            IconButton(onClick = onBackClick, content = ComposableSingletonsComponents.backIcon)
        }
        Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
            Text(text = title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            if (subtitle.isNotEmpty()) {
                Text(text = subtitle, color = goldPale, fontSize = 12.sp)
            }
        }
        // The label names the language the button switches to.
        OutlinedButton(
            onClick = onToggleLanguage,
            border = BorderStroke(1.dp, goldPrimary),
            shape = RoundedCornerShape(16.dp)
        ) {
            Text(text = if (isTelugu) "EN" else "తెలుగు", color = goldPrimary, fontSize = 12.sp)
        }
        if (onNotificationClick != null || notifications.isNotEmpty()) {
            Box(contentAlignment = Alignment.TopEnd) {
                IconButton(onClick = { showDialog.value = true }) {
                    Text("🔔", fontSize = 20.sp)
                }
                if (notificationCount > 0) {
                    Text(
                        text = "$notificationCount",
                        modifier = Modifier
                            .background(Color(0xFFE53935), CircleShape)
                            .padding(horizontal = 5.dp),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }

    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = if (isTelugu) "🔔 నోటిఫికేషన్లు" else "🔔 Notifications",
                        modifier = Modifier.weight(1f),
                        color = maroonDark,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    IconButton(onClick = { showDialog.value = false }, content = ComposableSingletonsComponents.closeIcon)
                }
            },
            text = {
                if (notifications.isEmpty()) {
                    Text(if (isTelugu) "నోటిఫికేషన్లు లేవు" else "No notifications yet", color = textSecondary)
                } else {
                    LazyColumn(modifier = Modifier.heightIn(max = 420.dp)) {
                        items(notifications) { item ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(if (item.isRead) Color.White else goldPale)
                                    .clickable(onClick = NotificationClickAction(onNotificationClick, item, showDialog))
                            ) {
                                NotificationItemContent(item, currentLanguage)()
                            }
                            HorizontalDivider(color = cardBorderGold)
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = onMarkAllRead) {
                    Text(if (isTelugu) "అన్నీ చదివినట్లు గుర్తించు" else "Mark all read", color = maroonPrimary, fontWeight = FontWeight.Bold)
                }
            },
            containerColor = Color.White
        )
    }
}

/** Text field colours of the app's forms: maroon when focused, gold otherwise. */
@Composable
fun jangamaTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = maroonPrimary,
    unfocusedBorderColor = cardBorderGold,
    focusedLabelColor = maroonPrimary,
    unfocusedLabelColor = textSecondary,
    cursorColor = maroonPrimary,
    focusedTextColor = textPrimary,
    unfocusedTextColor = textPrimary,
    focusedPlaceholderColor = textMuted,
    unfocusedPlaceholderColor = textMuted
)

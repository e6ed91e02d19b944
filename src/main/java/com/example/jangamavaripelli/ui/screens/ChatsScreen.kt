package com.example.jangamavaripelli.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.jangamavaripelli.data.ChatConversation
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.data.NotificationItem
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.theme.goldDark
import com.example.jangamavaripelli.theme.goldPale
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textMuted
import com.example.jangamavaripelli.theme.textPrimary
import com.example.jangamavaripelli.theme.textSecondary
import com.example.jangamavaripelli.theme.warmIvory
import com.example.jangamavaripelli.ui.components.JangamaTopBar
import com.example.jangamavaripelli.ui.components.NotificationItemContent
import com.example.jangamavaripelli.ui.components.jangamaTextFieldColors

/**
 * Chats and notifications in two tabs. A conversation opens in place; back returns to the list.
 * onProfileClick leads to the plans, onEnterChat(id) to the profile with that id.
 */
@Composable
fun ChatsScreen(
    repository: DataRepository,
    onProfileClick: () -> Unit,
    onEnterChat: (String) -> Unit,
    onLoginAction: () -> Unit,
    onRegisterAction: () -> Unit
) {
    val lang by repository.currentLanguage.collectAsState()
    val isTelugu = lang == "te"
    val currentUser by repository.currentUser.collectAsState()
    val notifications by repository.notifications.collectAsState()
    val conversations by repository.conversations.collectAsState()
    val messages by repository.messages.collectAsState()
    // Collected so that peer names recompose when sync brings their profiles.
    val profiles by repository.profiles.collectAsState()

    var selectedTab by remember { mutableStateOf(0) }
    var openConvId by remember { mutableStateOf<String?>(null) }
    val openConv = conversations.find { it.id == openConvId }
    fun peerName(conv: ChatConversation) =
        profiles.find { it.id.equals(conv.profileId, true) }?.fullName ?: conv.profileName

    val onNotification: (NotificationItem) -> Unit = {
        repository.markNotificationRead(it.id)
        it.profileId?.let(onEnterChat)
    }
    BackHandler(enabled = openConv != null) { openConvId = null }

    Scaffold(
        topBar = {
            JangamaTopBar(
                title = if (isTelugu) "సందేశాలు" else "Messages",
                subtitle = if (isTelugu) "చాట్స్ & నోటిఫికేషన్లు" else "Chats & notifications",
                currentLanguage = lang,
                onToggleLanguage = { repository.toggleLanguage() },
                notificationCount = notifications.count { !it.isRead },
                notifications = notifications,
                onNotificationClick = onNotification,
                onMarkAllRead = { repository.markAllNotificationsRead() },
                showBackButton = openConv != null,
                onBackClick = { openConvId = null }
            )
        },
        containerColor = warmIvory
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            val user = currentUser
            if (user == null) {
                Column(
                    modifier = Modifier.fillMaxSize().padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("💬", fontSize = 48.sp)
                    Text(
                        text = if (isTelugu) "చాట్ చేయడానికి లాగిన్ అవ్వండి లేదా నమోదు చేసుకోండి" else "Login or register to chat with matches",
                        color = textSecondary,
                        textAlign = TextAlign.Center,
                        fontSize = 14.sp
                    )
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = onLoginAction, colors = ButtonDefaults.buttonColors(containerColor = maroonPrimary)) {
                        Text(if (isTelugu) "లాగిన్" else "Login", color = Color.White)
                    }
                    OutlinedButton(onClick = onRegisterAction, border = BorderStroke(1.dp, maroonPrimary)) {
                        Text(if (isTelugu) "నమోదు" else "Register", color = maroonPrimary)
                    }
                }
            } else if (openConv != null) {
                val thread = messages[openConv.id].orEmpty()
                var draft by remember(openConv.id) { mutableStateOf("") }
                // The header opens the peer's profile.
                Text(
                    text = "👤 ${peerName(openConv)} →",
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(goldPale)
                        .clickable { onEnterChat(openConv.profileId) }
                        .padding(14.dp),
                    color = maroonDark,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp)) {
                    items(thread) { msg ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                            horizontalArrangement = if (msg.isMe) Arrangement.End else Arrangement.Start
                        ) {
                            Surface(
                                modifier = Modifier.widthIn(max = 280.dp),
                                shape = RoundedCornerShape(12.dp),
                                color = if (msg.isMe) maroonPrimary else Color.White,
                                border = if (msg.isMe) null else BorderStroke(1.dp, cardBorderGold)
                            ) {
                                Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
                                    Text(msg.text, color = if (msg.isMe) Color.White else textPrimary, fontSize = 14.sp)
                                    Text(msg.time, color = if (msg.isMe) goldPale else textMuted, fontSize = 10.sp)
                                }
                            }
                        }
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().background(Color.White).padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    OutlinedTextField(
                        value = draft,
                        onValueChange = { draft = it },
                        modifier = Modifier.weight(1f),
                        placeholder = { Text(if (isTelugu) "సందేశం టైప్ చేయండి..." else "Type a message...") },
                        colors = jangamaTextFieldColors()
                    )
                    TextButton(onClick = {
                        // Blank text sends nothing and keeps the field as it is.
                        if (draft.isNotBlank()) {
                            repository.sendMessage(openConv.id, draft.trim())
                            draft = ""
                        }
                    }) {
                        Text(if (isTelugu) "పంపు ➤" else "Send ➤", color = maroonPrimary, fontWeight = FontWeight.Bold)
                    }
                }
            } else {
                TabRow(selectedTabIndex = selectedTab, containerColor = Color.White, contentColor = maroonPrimary) {
                    Tab(
                        selected = selectedTab == 0,
                        onClick = { selectedTab = 0 },
                        text = { Text((if (isTelugu) "💬 చాట్స్" else "💬 Chats") + " (${conversations.size})") }
                    )
                    Tab(
                        selected = selectedTab == 1,
                        onClick = { selectedTab = 1 },
                        text = { Text((if (isTelugu) "🔔 నోటిఫికేషన్లు" else "🔔 Notifications") + " (${notifications.count { !it.isRead }})") }
                    )
                }

                if (selectedTab == 1) {
                    TextButton(onClick = { repository.markAllNotificationsRead() }, modifier = Modifier.align(Alignment.End)) {
                        Text(if (isTelugu) "అన్నీ చదివినట్లు గుర్తించు" else "Mark all read", color = maroonPrimary, fontWeight = FontWeight.Bold)
                    }
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        items(notifications) { item ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(if (item.isRead) Color.White else goldPale)
                                    .clickable { onNotification(item) }
                            ) {
                                NotificationItemContent(item, lang)()
                            }
                            HorizontalDivider(color = cardBorderGold)
                        }
                    }
                } else {
                    if (!user.isMembershipActive()) {
                        Row(
                            modifier = Modifier.fillMaxWidth().background(goldPale).padding(horizontal = 14.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = if (isTelugu) "👑 స్వేచ్ఛగా చాట్ చేయడానికి ప్లాన్ తీసుకోండి" else "👑 Upgrade to chat freely",
                                modifier = Modifier.weight(1f),
                                color = maroonDark,
                                fontSize = 13.sp
                            )
                            TextButton(onClick = onProfileClick) {
                                Text(if (isTelugu) "ప్లాన్స్ చూడండి" else "View Plans", color = goldDark, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                    if (conversations.isEmpty()) {
                        Text(
                            text = if (isTelugu) "ఇంకా సంభాషణలు లేవు" else "No conversations yet",
                            modifier = Modifier.fillMaxWidth().padding(32.dp),
                            color = textSecondary
                        )
                    }
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        items(conversations) { conv ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White)
                                    .clickable {
                                        repository.markConversationRead(conv.id)
                                        openConvId = conv.id
                                    }
                                    .padding(14.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(peerName(conv), color = maroonDark, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                                    Text(
                                        text = messages[conv.id]?.lastOrNull()?.text ?: conv.lastMessage,
                                        color = textSecondary,
                                        fontSize = 13.sp,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                                Column(horizontalAlignment = Alignment.End) {
                                    Text(conv.timestamp, color = textMuted, fontSize = 11.sp)
                                    if (conv.unreadCount > 0) {
                                        Text(
                                            text = "${conv.unreadCount}",
                                            modifier = Modifier.background(maroonPrimary, RoundedCornerShape(10.dp)).padding(horizontal = 6.dp),
                                            color = Color.White,
                                            fontSize = 11.sp
                                        )
                                    }
                                }
                            }
                            HorizontalDivider(color = cardBorderGold)
                        }
                    }
                }
            }
        }
    }
}

/*
 * Handles a tap on one notification: it first sets the shared showNotificationsDialog flag to
 * false, then passes the item to the callback, if any.
 */
package com.example.jangamavaripelli.ui.components

import androidx.compose.runtime.MutableState
import com.example.jangamavaripelli.data.NotificationItem

internal class NotificationClickAction(
    private val onNotificationClick: ((NotificationItem) -> Unit)?,
    private val item: NotificationItem,
    private val showNotificationsDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showNotificationsDialog.value = false
        onNotificationClick?.invoke(item)
    }
}

/*
 * Shows the user's inbox messages in a list and marks the ones seen on screen as clicked when the
 * screen is left. onCreate connects the list to the adapter, gets the shared inbox manager and
 * asks it for messages. The answer arrives later through a callback, which stores the messages and
 * passes them to the adapter. On each pause, the ids of fully visible, unclicked messages are
 * gathered, and each is sent to the manager as clicked.
 */
package com.valtetor.ui.main.profile

import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.profile.notifications.NotificationAdapter
import com.valtetor.viewmodel.main.profile.NotificationsViewModel
import com.dengage.sdk.DengageManager
import com.dengage.sdk.callback.DengageCallback
import com.dengage.sdk.models.DengageError
import com.dengage.sdk.models.InboxMessage
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NotificationsActivity : Hilt_NotificationsActivity() {

    private val viewModel by viewModels<NotificationsViewModel>()
    /**
     * Kept next to the adapter so that at pause time adapter positions can be mapped back to
     * messages; it stays empty until the callback delivers.
     */
    private var inboxMessages: List<InboxMessage> = emptyList()
    private val inboxMessagesAdapter = NotificationAdapter(arrayListOf())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notifications)
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.rvNotifications).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvNotifications).adapter = inboxMessagesAdapter

        // onPause reads this lateinit field, so it has to be assigned here in onCreate.
        this.manager = DengageManager.getInstance(this)

        val callback = object : DengageCallback<MutableList<InboxMessage>> {
            override fun onResult(result: MutableList<InboxMessage>) {
                inboxMessages = result
                inboxMessagesAdapter.updateNotificationList(inboxMessages)
            }

            override fun onError(error: DengageError) {
                if (error.errorMessage != null) {
                    Log.e("InboxMessage", error.errorMessage!!)
                }
            }
        }
        // Asks for at most 20 messages starting at offset 0; the result comes later through the
        // callback.
        manager.getInboxMessages(20, 0, callback)
    }


    /**
     * Ids build up across pauses; nothing here clears the list or skips ids already present.
     */
    private var readNotificationIds = ArrayList<String>()
    private lateinit var manager: DengageManager

    // Collects ids of fully visible messages that have not been clicked yet
    private fun addToReadNotifications() {
        var firstVisibleProductPosition =
            (findViewById<RecyclerView>(R.id.rvNotifications).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val lastVisibleProductPosition =
            (findViewById<RecyclerView>(R.id.rvNotifications).layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        // Either end is NO_POSITION when no row is fully visible, for example an empty list before
        // messages load, so nothing is collected.
        if (firstVisibleProductPosition == RecyclerView.NO_POSITION || lastVisibleProductPosition == RecyclerView.NO_POSITION) {
            return
        }
        // The range is inclusive: if rows 2 to 5 are fully visible, messages 2, 3, 4 and 5 are
        // checked.
        for (i in firstVisibleProductPosition..lastVisibleProductPosition) {
            val inboxMessage = inboxMessages[i]
            if (!inboxMessage.isClicked) {
                readNotificationIds.add(inboxMessage.id)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Collecting first means the ids of rows visible at this pause are sent in the same pass.
        addToReadNotifications()
        if (readNotificationIds.isNotEmpty()) readNotificationIds.forEach {
            manager.setInboxMessageAsClicked(it)
        }
    }

}

/*
 * Shows the locally stored messages as one flat row list in which day strings and SiteMessage
 * objects are mixed, and showMessages rebuilds that list in full after every change. Clearing,
 * deleting, opening and the server refresh each act on SiteMessageRepository first and then call
 * showMessages, so the screen is redrawn from the repository after each of them. The adapter picks
 * the header or the message layout from the type of each row.
 */
package com.dorvidor.sinzartv.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.databinding.ActivitySiteMessageListBinding
import com.dorvidor.sinzartv.databinding.ListItemMessageSectionHeaderBinding
import com.dorvidor.sinzartv.databinding.ListItemMessagesListBinding
import com.dorvidor.sinzartv.dialog.SiteMessageViewDialog
import com.dorvidor.sinzartv.storage.SiteMessageRepository
import com.dorvidor.sinzartv.storage.bean.SiteMessage

/**
 * The site messages (BaseActivity.goMessages): the messages kept on the device, grouped by day,
 * newest first, refreshed from the server when the page opens. A click opens the message in
 * SiteMessageViewDialog and marks it read; in delete mode (btn_delete) a click removes it from
 * the list; btn_clear empties the list.
 */
class SiteMessageListActivity : BaseActivity() {
    private lateinit var binding: ActivitySiteMessageListBinding
    private val adapter = MessageAdapter()
    /**
     * Toggled by btn_delete, whose selected state mirrors it; while true, onMessageClick deletes
     * the clicked message instead of opening it.
     */
    private var deleteMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySiteMessageListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter
        // The repository is emptied first, and the rebuild then finds no rows to show.
        binding.btnClear.setOnClickListener {
            SiteMessageRepository.clearAll()
            showMessages()
        }
        binding.btnDelete.setOnClickListener {
            deleteMode = !deleteMode
            binding.btnDelete.isSelected = deleteMode
        }
        // The stored messages appear at once; the fetch below redraws them when the server
        // answers, and its two callback arguments are ignored.
        showMessages()
        SiteMessageRepository.fetchMessages { _, _ ->
            if (!isFinishing && !isDestroyed) showMessages()
        }
    }

    private fun showMessages() {
        // Rows hold a day String before each run of messages from that day, then the messages. For
        // example, two messages from one day and one from an earlier day give five rows: header,
        // message, message, header, message.
        val rows = ArrayList<Any>()
        var day: String? = null
        // Expired messages are dropped before sorting, so they get neither a row nor a day header.
        for (m in SiteMessageRepository.getVisibleMessages().filter { !it.isExpired() }
            .sortedByDescending { it.getCreatedAtTimestamp() }) {
            // created_at is "yyyy-MM-dd HH:mm:ss": the day heads its group
            val d = m.createdAt?.substringBefore(' ') ?: ""
            // A header is added whenever the day changes between neighbouring messages in the
            // sorted order, so one day gets a single header only while its messages lie next to
            // each other; a message without createdAt falls under an empty header.
            if (d != day) {
                rows.add(d)
                day = d
            }
            rows.add(m)
        }
        // The whole list is swapped and redrawn; there are no per-row change notices.
        adapter.rows = rows
        adapter.notifyDataSetChanged()
    }

    private fun onMessageClick(m: SiteMessage) {
        if (deleteMode) {
            SiteMessageRepository.deleteLocal(m.id)
            showMessages()
            return
        }
        // The message is marked read before the rebuild below, so the redrawn row takes its read
        // state from the repository.
        SiteMessageRepository.markRead(m.id)
        SiteMessageViewDialog(this, m).show()
        showMessages()
    }

    /**
     * One holder type serves both layouts; it keeps whichever binding onCreateViewHolder inflated.
     */
    private class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var rows: List<Any> = emptyList()

        override fun getItemCount(): Int = rows.size

        /**
         * Type 0 is a day header (a String row) and type 1 is a message; onCreateViewHolder
         * inflates the matching binding.
         */
        override fun getItemViewType(position: Int): Int = if (rows[position] is String) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return Holder(
                if (viewType == 0) ListItemMessageSectionHeaderBinding.inflate(inflater, parent, false)
                else ListItemMessagesListBinding.inflate(inflater, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val binding = (holder as Holder).binding
            val row = rows[position]
            // The binding's class, which was chosen from the view type, tells the two row kinds
            // apart.
            if (binding is ListItemMessageSectionHeaderBinding) {
                binding.sectionTitleTv.text = row as String
                return
            }
            val m = row as SiteMessage
            val b = binding as ListItemMessagesListBinding
            // Uyghur shows the default fields; any other language the ZH ones, as the dialog does.
            b.titleTv.setText(if (LangManager.getInstance().isUg) m.title else m.titleZH)
            b.timeTv.text = m.createdAt ?: ""
            // A selected row marks an unread message, one whose isRead is 0.
            b.root.isSelected = m.isRead == 0
            // The listener is set again on every bind, so a recycled view opens the message it now
            // shows.
            b.root.setOnClickListener { onMessageClick(m) }
        }
    }
}

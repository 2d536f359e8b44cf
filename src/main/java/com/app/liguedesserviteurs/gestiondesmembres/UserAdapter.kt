/*
 * Shows users in a RecyclerView list. ListAdapter compares each submitted list with the previous
 * one through UserDiffCallback, so only changed rows rebind. Each bind fills the three texts and
 * attaches a click listener for that row's user.
 */
package com.app.liguedesserviteurs.gestiondesmembres

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R

/**
 * Rows of the user list: display name, username and role. A tap on a row hands its user to
 * onUserClick.
 */
class UserAdapter(
    private val onUserClick: (User) -> Unit
) : ListAdapter<User, UserAdapter.UserViewHolder>(UserDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user, parent, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // getItem reads from the list most recently submitted.
        holder.bind(getItem(position), onUserClick)
    }

    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused across binds.
         */
        private val rootLayout: View = itemView.findViewById(R.id.userItemRootLayout)
        private val displayNameTextView: TextView = itemView.findViewById(R.id.displayNameTextView)
        private val usernameTextView: TextView = itemView.findViewById(R.id.usernameTextView)
        private val roleTextView: TextView = itemView.findViewById(R.id.roleTextView)

        fun bind(user: User, onUserClick: (User) -> Unit) {
            displayNameTextView.text = user.displayName
            usernameTextView.text = user.username
            // A null role key shows as an empty label.
            roleTextView.text = user.currentRoleString ?: ""
            // Set on every bind, so a recycled row reports the user it now shows, not the one it
            // showed before.
            rootLayout.setOnClickListener { onUserClick(user) }
        }
    }

    class UserDiffCallback : DiffUtil.ItemCallback<User>() {
        /**
         * The same id means the same row, so an edited user updates in place rather than as a
         * removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: User, newItem: User): Boolean = oldItem.id == newItem.id

        /**
         * Data-class equality covers every field, the capabilities map included, so any change
         * rebinds the row.
         */
        override fun areContentsTheSame(oldItem: User, newItem: User): Boolean = oldItem == newItem
    }
}

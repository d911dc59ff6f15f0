/*
 * Shows a list of PublicBean rows, each as one TextView with its icon drawn left of the text, and
 * reports row clicks to a single listener. setList swaps in the whole list and redraws every row.
 * The listener receives this adapter, the clicked view and the row's adapter position, read at
 * click time rather than at bind time.
 */
package com.draromex.doudou.ui.adapter

import android.view.*
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draromex.doudou.R
import com.draromex.doudou.bean.PublicBean

class MineAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list: List<PublicBean> = emptyList()
    private var onItemClick: ((MineAdapter, View, Int) -> Unit)? = null

    fun setList(list: List<PublicBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (adapter: MineAdapter, view: View, position: Int) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item_mine layout root must be a TextView, or this cast throws.
        val row = holder.itemView as TextView
        row.text = list[position].content
        row.setCompoundDrawablesWithIntrinsicBounds(list[position].icon, 0, 0, 0)
        row.setOnClickListener { onItemClick?.invoke(this, it, holder.adapterPosition) }
    }
}

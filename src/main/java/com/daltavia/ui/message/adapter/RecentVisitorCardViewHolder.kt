/*
 * Holds a visitor card's inflated binding so the adapter can reach its views directly.
 */
package com.daltavia.ui.message.adapter

import androidx.recyclerview.widget.RecyclerView
import me.daltavia.databinding.ItemLayoutRecentVisitorCardBinding

class RecentVisitorCardViewHolder(val mBinding: ItemLayoutRecentVisitorCardBinding) :
    RecyclerView.ViewHolder(mBinding.root)

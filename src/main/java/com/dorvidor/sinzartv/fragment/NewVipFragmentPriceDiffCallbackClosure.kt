/*
 * DiffUtil callback for price rows. Two rows are the same item when their item ids match. Their
 * contents count as unchanged only when the tab position, price, original price, description,
 * text, zidong and expiry are all equal, so a change in any of these rebinds the row.
 */
package com.dorvidor.sinzartv.fragment

import androidx.recyclerview.widget.DiffUtil

internal class NewVipFragmentPriceDiffCallbackClosure : DiffUtil.ItemCallback<NewVipFragment.PriceRow>() {

    override fun areItemsTheSame(oldItem: NewVipFragment.PriceRow, newItem: NewVipFragment.PriceRow): Boolean {
        return oldItem.item.id == newItem.item.id
    }

    override fun areContentsTheSame(oldItem: NewVipFragment.PriceRow, newItem: NewVipFragment.PriceRow): Boolean {
        return oldItem.tabPosition == newItem.tabPosition
            && oldItem.item.price == newItem.item.price
            && oldItem.item.originalPrice == newItem.item.originalPrice
            && oldItem.item.descText == newItem.item.descText
            && oldItem.item.text == newItem.item.text
            && oldItem.item.zidong == newItem.item.zidong
            && oldItem.item.expireMilliSec == newItem.item.expireMilliSec
    }
}

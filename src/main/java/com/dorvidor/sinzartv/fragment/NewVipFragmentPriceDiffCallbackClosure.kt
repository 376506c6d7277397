package com.dorvidor.sinzartv.fragment

import androidx.recyclerview.widget.DiffUtil

class NewVipFragmentPriceDiffCallbackClosure : DiffUtil.ItemCallback<NewVipFragment.PriceRow>() {

    /**
     * Rows are the same item when their ids match, even if tab or price changed.
     */
    override fun areItemsTheSame(oldItem: NewVipFragment.PriceRow, newItem: NewVipFragment.PriceRow): Boolean {
        return oldItem.item.getId() == newItem.item.getId()
    }

    /**
     * Any change in tab, prices, texts, zidong or expiry makes DiffUtil rebind the row.
     */
    override fun areContentsTheSame(oldItem: NewVipFragment.PriceRow, newItem: NewVipFragment.PriceRow): Boolean {
        return oldItem.tabPosition == newItem.tabPosition
            && oldItem.item.getPrice() == newItem.item.getPrice()
            && oldItem.item.getOriginalPrice() == newItem.item.getOriginalPrice()
            && oldItem.item.getDescText() == newItem.item.getDescText()
            && oldItem.item.getText() == newItem.item.getText()
            && oldItem.item.getZidong() == newItem.item.getZidong()
            && oldItem.item.getExpireMilliSec() == newItem.item.getExpireMilliSec()
    }
}

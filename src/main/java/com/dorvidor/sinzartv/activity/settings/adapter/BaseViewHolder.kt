/*
 * Common holder type that lets one adapter mix several row kinds.
 */
package com.dorvidor.sinzartv.activity.settings.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder (view: View) : RecyclerView.ViewHolder(view)

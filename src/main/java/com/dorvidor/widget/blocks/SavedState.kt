package com.dorvidor.widget.blocks

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * Instance state of [BlocksView]: scroll offset, which blocks are shown, and the block that held
 * focus.
 */
class SavedState : View.BaseSavedState {
    var scrollOffsetY: Int = 0
    val blockVisibilityMap: MutableMap<String, Boolean> = LinkedHashMap()
    var focusedBlockId: String? = null

    constructor(superState: Parcelable?) : super(superState)

    private constructor(source: Parcel) : super(source) {
        scrollOffsetY = source.readInt()
        val count = source.readInt()
        repeat(count) {
            val id = source.readString() ?: return@repeat
            blockVisibilityMap[id] = source.readInt() == 1
        }
        focusedBlockId = source.readString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(scrollOffsetY)
        out.writeInt(blockVisibilityMap.size)
        for ((id, visible) in blockVisibilityMap) {
            out.writeString(id)
            out.writeInt(if (visible) 1 else 0)
        }
        out.writeString(focusedBlockId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState = SavedState(source)
            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }
    }
}

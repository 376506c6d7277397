/*
 * Item-click handler for the right list: opens the detail activity for the clicked ResourcePart
 * and ignores position.
 */
package com.dorvidor.sinzartv.edu.ui

import android.content.Context
import android.content.Intent
import com.dorvidor.sinzartv.edu.bean.ResourcePart

internal class EduCatListFragmentInitRightListViewClosure(
    private val ctx: Context,
    private val fragment: EduCatListFragment
) : (ResourcePart, Int) -> Unit {

    override fun invoke(resourcePart: ResourcePart, position: Int) {
        val intent = Intent(ctx, EduDetailActivityKt::class.java)
        // Passes the part's id and resource type code as the two extras.
        intent.putExtra("bk_id", resourcePart.id)
        intent.putExtra("bk_rtc", resourcePart.resourceTypeCode)
        fragment.startActivity(intent)
    }

}

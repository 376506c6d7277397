// Stand-in for Splitties (splitties.dimensions, splitties.views, splitties.views.dsl.core), modules no registry here serves: only the members this app calls.
@file:JvmName("ViewDsl")

package splitties.views.dsl.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** A new view of type V made with this view's context, given id and set up by init. */
inline fun <reified V : View> View.view(id: Int = View.NO_ID, init: V.() -> Unit = {}): V {
    val view = V::class.java.getConstructor(Context::class.java).newInstance(context)
    view.id = id
    view.init()
    return view
}

inline fun Context.textView(id: Int = View.NO_ID, init: TextView.() -> Unit = {}): TextView =
    TextView(this).also { it.id = id; it.init() }

inline fun Context.imageView(id: Int = View.NO_ID, init: ImageView.() -> Unit = {}): ImageView =
    ImageView(this).also { it.id = id; it.init() }

inline fun Context.linearLayout(id: Int = View.NO_ID, init: LinearLayout.() -> Unit = {}): LinearLayout =
    LinearLayout(this).also { it.id = id; it.init() }

inline fun View.linearLayout(id: Int = View.NO_ID, init: LinearLayout.() -> Unit = {}): LinearLayout =
    context.linearLayout(id, init)

/** A LinearLayout laid out horizontally. */
inline fun Context.horizontalLayout(id: Int = View.NO_ID, init: LinearLayout.() -> Unit = {}): LinearLayout =
    LinearLayout(this).also { it.id = id; it.orientation = LinearLayout.HORIZONTAL; it.init() }

inline fun View.horizontalLayout(id: Int = View.NO_ID, init: LinearLayout.() -> Unit = {}): LinearLayout =
    context.horizontalLayout(id, init)

/*
 * Shows a full-screen dialog that downloads an HTML page from the app's base URL and rebuilds its
 * body as native views. onCreate wires the OK button and starts req, whose success callback hands
 * the text to htmlParse. parseNode then walks the Jsoup tree recursively, appending images, 8dp
 * spacers and styled text blocks to contentLny in document order. After parsing, images are
 * numbered, and one second later the loading bar is hidden and the container fades in. Closing
 * through OK reports neverShow = true to the listener and may store a hide flag; dismiss() reports
 * false.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.DialogWebContentBinding
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.UIText
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.dorvidor.widget.utils.GlideUtils
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Node
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x
import splitties.views.dsl.core.imageView

/**
 * req rewrites path and params in place, so after onCreate path holds the final relative URL.
 */
class WebContentDialog(context: Context,var path:String,var params:String) : BaseAppCompatDialog(context){
    
    lateinit var binding: DialogWebContentBinding
    /**
     * When set, OK stores true under key "hide_<id>"; when null, OK only closes the dialog.
     */
    private var oneShowContentId:Int?=null
    /**
     * Called once per close through either dismiss method: false from dismiss(), true from the OK
     * button.
     */
    var onDismissListener:OnDismissListener?=null
    fun setOneShowWithId(contentId:Int){
        this.oneShowContentId = contentId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogWebContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // MATCH_PARENT in both dimensions makes the dialog fill the window, with the translucent
        // background resource behind the content.
        window!!.attributes = window!!.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        window!!.setBackgroundDrawableResource(R.color.dialog_bg_black_alpha)
        binding.okBtn.setOnClickListener {
            oneShowContentId?.let {
               SPUtils.saveBoolean(context,"Ad","hide_$oneShowContentId",true)
            }
            dismiss(true)
        }
        // The request starts only after binding is inflated, because both callbacks touch its
        // views.
        req()
    }

    /**
     * 取消时的处理
     */
    override fun dismiss() {
        super.dismiss()
        // The listener runs after the window is gone, always with false.
        onDismissListener?.onDismiss(false)
    }

    private fun dismiss(neverShow:Boolean){
        onDismissListener?.onDismiss(neverShow)
        // super.dismiss() is used instead of dismiss() so the override does not send a second
        // onDismiss(false) after this true one; here the listener runs before the window closes.
        super.dismiss()
    }

    private fun req() {
        // Example: path "news/1" and params "lang=en" become "news/1?lang=en", then
        // "/news/1?lang=en".
        path = "$path${if(path.contains("?"))"&" else "?"}$params"
        path = if(path.startsWith("/")){
            path
        }else{
            "/$path"
        }
        // The previous step guarantees a '?' in path, so "time=1" can always be joined with '&'.
        val requestParams = RequestParams("${Constants.getBaseUrl(context)}$path&time=1")
        x.http().get(requestParams,object :Callback.CommonCallback<String>{
            override fun onSuccess(result: String) {
                htmlParse(result)
            }

            // An error stops the progress bar and says so; cancels and finish are ignored.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                binding.loadingProgressBar.hide()
                CustomToast.makeText(context, LangManager.getString(R.string.network_error), Toast.LENGTH_LONG).show()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

        })
    }





    private fun htmlParse(htmlData: String) {
        // A blank body returns before image numbering and the delayed reveal.
        if (htmlData.isBlank()) {
            return
        }
        // Parse errors are only printed; views added before the failure stay in the container and
        // the reveal below still runs.
        kotlin.runCatching {
            val jsoup: Document = Jsoup.parse(htmlData)
            val childNodes = jsoup.body().childNodes()
            parseNode(childNodes)
        }.onFailure {
            it.printStackTrace()
        }

        // mark each image with its position
        binding.contentLny.apply {
            // Positions count ImageViews only: for children text, image, spacer, image, the images
            // get 0 and 1, and all share id R.id.img.
            children.filter {
                it is ImageView
            }.forEachIndexed { index, view ->
                view.id = R.id.img
                view.setTag(R.id.position,index)
            }

        }

        //延迟结束显示
        MainScope().launch {
            // The coroutine keeps running after dismissal, so the isShowing check skips the reveal
            // when the dialog has already closed.
            delay(1000)
            if(!isShowing){
                return@launch
            }
            if(binding == null){
                return@launch
            }

            binding.loadingProgressBar.hide()
            binding.contentLny.animate().alpha(1f).setDuration(800).start()
        }
    }

    /**
     * Works depth-first: each node either becomes a view or is recursed into, so the container
     * order follows the document order.
     */
    private fun parseNode(nodes: List<Node>) {
        val container = binding.contentLny
        // Set from an element's style and read only by text siblings that follow it in this loop;
        // the recursive call for that element's own children starts with false.
        var isJustify = false
        // 递归遍历 body 子节点和它们的后代节点
        for (node in nodes) {
            when (node.nodeName().lowercase(Locale.getDefault())) {
                "img" -> {
                    //添加图片
                    val imageView: ImageView = container.context.imageView()
                    imageView.id = View.NO_ID
                    val src = node.attr("src")
                    // Keeps the source URL on the view, next to the position tag htmlParse adds
                    // later.
                    imageView.setTag(R.id.value,src)

                    GlideUtils.load(imageView,src)
                    imageView.adjustViewBounds = true
                    val layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    container.addView(imageView,layoutParams)
                    // Skips the justify check and recursion; img children are never visited.
                    continue
                }

                "br","p" -> {
                    //添加段落或换行
                    val view = View(container.context)
                    // The spacer is 8dp tall in pixels, e.g. 16 px at density 2.0; p then falls
                    // through so its children are still parsed.
                    val layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (8*container.context.resources.displayMetrics.density).toInt())
                    container.addView(view,layoutParams)
                }

                "#text" -> {
                    //文本内容
                    val parent = node.parentNode()!!
                    val keyTags = listOf("strong","b","h1","h2","h3","h4","h5","h6")
                    // True when the text's parent, grandparent or great-grandparent tag name is
                    // in keyTags.
                    val isKey: Boolean = listOf(
                        parent.nodeName(),
                        parent.parentNode()?.nodeName(),
                        parent.parentNode()?.parentNode()?.nodeName()).any { it in keyTags }
                    // Text is bold when a strong, b or h1-h6 tag sits within three levels above
                    // it, or when the parent's style contains "bold".
                    val text = if(isKey || parent.attr("style")?.contains("bold") == true){
                        // node.toString() yields the text as escaped HTML, so fromHtml turns
                        // entities back into characters.
                        val fromHtml = Html.fromHtml(node.toString())
                        SpannableString(fromHtml).apply {
                            setSpan(StyleSpan(Typeface.BOLD),0,fromHtml.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }else{
                        Html.fromHtml(node.toString())
                    }

                    // Merge example: "<p>Price <span>10</span></p>" gives "Price" its own view,
                    // then "10" (parent span) is appended to it as "Price 10". If the last child
                    // is not a TextView, a new view is created even for blank text.
                    if (text.isBlank() || (listOf("strong","font","span").contains(parent.nodeName()) && container.children.any())) {
                        val spanText = container.children.lastOrNull() as? TextView
                        if (spanText != null) {
                            spanText.setText(SpannableStringBuilder().append(spanText.text).also {
                                it.append(text)
                            })
                            continue
                        }
                    }

                    val textView = UIText(container.context).apply {
                        setText(text)
                        // getDimensionPixelSize already returns pixels, so the px unit keeps the
                        // size from being scaled a second time.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX,context.resources.getDimensionPixelSize(R.dimen.sp_16).toFloat())
                        setTextColor(ContextCompat.getColor(context,R.color.black))
                        parent.attr("style")?.takeIf(String::isNotBlank)?.let {
                            // Only 6- or 3-digit hex colors in the parent's style are taken; named
                            // colors and rgb() leave the default black.
                            val pattern = Pattern.compile("""color\s*:\s*(#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3}))""")
                            val matcher = pattern.matcher(it)
                            if (matcher.find()) {
                                var color = matcher.group(1)
                                // Color.parseColor only accepts #rrggbb, so expand #rgb
                                if (color.length == 4) {
                                    // Example: "#f0a" drops to "f0a", and the fold doubles each
                                    // character onto "#" to give "#ff00aa".
                                    color = color.drop(1).fold("#") { acc, c -> "$acc$c$c" }
                                }
                                setTextColor(Color.parseColor(color))
                                // This leaves only the let block; spacing, direction and
                                // justification below still run.
                                return@let
                            }
                        }

                        // justificationMode exists from API 26; it is set to 1 here and reset to 0
                        // below when isJustify is true.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            justificationMode = 1
                        }
                        setLineSpacing(8*context.resources.displayMetrics.density,1f)
                        textDirection = LangManager.getInstance().textDirection
                        if(isJustify){
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                justificationMode = 0
                            }
                        }
                    }
                    val layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    container.addView(textView,layoutParams)
                    continue
                }
            }
            // Reached for br, p and every unhandled tag, whose children are then parsed with a
            // fresh isJustify.
            isJustify = chuliTextJustify(node)
            parseNode(node.childNodes())
        }
    }

    /**
     * 使文本换行时对齐
     */
    private fun chuliTextJustify(node: Node):Boolean {
        // Jsoup's attr returns an empty string for a missing attribute, which the blank check
        // turns into false.
        node.attr("style")?.takeIf(String::isNotBlank)?.let {
            val pattern = Pattern.compile("""text-align\s*:\s*(justify)""")
            val matcher = pattern.matcher(it)
            return matcher.find()
        }
        return false
    }

    /**
     * neverShow is true only when the dialog closes through the OK button.
     */
    interface OnDismissListener{
        fun onDismiss(neverShow:Boolean)
    }
}

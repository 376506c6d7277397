/*
 * Full-screen dialog that shows a QR image and a subtitle line, and closes when its close button
 * is tapped. The image is loaded from the URL built from the ad model's jump path. onCreate
 * inflates the binding, loads the image, fills the text, and stretches the window to match its
 * parent with a transparent background.
 */
package xyz.doikki.videocontroller.component.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialog

import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.widget.utils.GlideUtils

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.model.AdModel
import xyz.doikki.videocontroller.databinding.DialogAdContentViewBinding

class AdContentDialog(context: Context, var adModel: AdModel) : AppCompatDialog(context),
    View.OnClickListener {

    /**
     * Assigned in onCreate, so touching it before the dialog is created throws.
     */
    private lateinit var binding: DialogAdContentViewBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAdContentViewBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        GlideUtils.load(binding.qrIv, Constants.getUrl(context, adModel.jumpPath))
        //获取Dialog的窗口对象
        val window = window!!
        //获取Dialog的窗口布局参数
        val lp = window.attributes
        //设置Dialog的宽度为屏幕的宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparent)
        binding.closeBtn.setOnClickListener(this)
        // Falls back to the title only when subTitle is null.
        binding.subtitleTv.text = adModel.subTitle ?: adModel.title
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The close button is the only view given this listener, so any other id is ignored.
            R.id.close_btn -> dismiss()
        }
    }
}

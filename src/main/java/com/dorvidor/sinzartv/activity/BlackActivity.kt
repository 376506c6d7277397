/*
 * Shows a full-screen message whose title, text, button label and icon come from intent extras,
 * and either lets the user leave it or holds them on it. When the "can_back" extra is false, it
 * logs the model out and swallows Home and Back. The OK button then broadcasts a system-exit
 * action, sets RESULT_OK and finishes. When the extra is true, the restart view is hidden and OK
 * only finishes the activity.
 */
package com.dorvidor.sinzartv.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.view.KeyEvent
import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.ActivityBlackBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.utils.GlideUtils

class BlackActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ActivityBlackBinding

    /**
     * Set once in onCreate from the "can_back" extra, which defaults to false. Both onClick and
     * dispatchKeyEvent read it to decide whether the screen may be left.
     */
    private var canBack: Boolean = false
    private val powerManager: PowerManager by lazy {
        getSystemService(Context.POWER_SERVICE) as PowerManager
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The locale is applied before the layout is inflated, so the layout's strings resolve for
        // "ug" or for the default locale.
        updateLocale(this,if (LangManager.getInstance().isUg) "ug" else "")
        binding = ActivityBlackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val title = intent.getStringExtra("title")
        val content = intent.getStringExtra("content")
        val btn = intent.getStringExtra("btn")
        val icon = intent.getStringExtra("icon")
        canBack = intent.getBooleanExtra("can_back",false)
        if (canBack){
            binding.tvRestart.visibility = View.GONE
        }else{
            ModelUtils.getInstance().logout()
        }
        if (!btn.isNullOrEmpty()) binding.tvOk.text = btn
        // The leading ideographic space gives the message a first-line indent.
        if (!content.isNullOrEmpty()) binding.tvMessage.text = "\u3000$content"
        if (!title.isNullOrEmpty()) binding.tvTitile.text = title
        if (!icon.isNullOrEmpty()) GlideUtils.load(binding.img, icon)
        binding.tvOk.setOnClickListener(this)
    }
    
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvRestart -> {
                powerManager.reboot("")
            }
            R.id.tvOk -> {
                if (canBack){
                    finish()
                }else if ("eotor".equals("tvbox",true)){
                    powerManager.reboot("")
                }else{
                    sendFinishMsg()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
    
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // When leaving is allowed, every key passes through untouched.
        if (canBack) return super.dispatchKeyEvent(event)
        when (event.keyCode) {
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> return true
        }
        return super.dispatchKeyEvent(event)
    }
    
    /**
     * This override is empty, so the back callback never finishes the activity.
     */
    override fun onBackPressed() {
    }
    
    /**
     * The broadcast carries no extras; any receiver registered for this action reacts to it.
     */
    private fun sendFinishMsg() {
        val intent = Intent()
        intent.action = "com.sinzar.system_exit"
        sendBroadcast(intent)
    }
}

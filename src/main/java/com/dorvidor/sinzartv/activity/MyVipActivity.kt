/*
 * Shows the signed-in user's avatar and mobile number on the VIP screen. onCreate inflates the
 * binding, then initView reads ModelUtils' user once. With no user it opens login and closes
 * without touching the views.
 */
package com.dorvidor.sinzartv.activity

import android.os.Bundle
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.GlideApp
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityMyVipBinding
import com.dorvidor.sinzartv.model.ModelUtils

class MyVipActivity : BaseActivity() {

    private lateinit var binding: ActivityMyVipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyVipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        binding.apply {
            // The title follows the text direction of LangManager's current language.
            titleTv.textDirection = LangManager.getInstance().textDirection
            val user = ModelUtils.getInstance().user
            if (user == null) {
                goLogin()
                finish()
                return
            }
            GlideApp.with(avatarIv)
                .load(Constants.getUrl(this@MyVipActivity, user.avatar))
                .fallback(R.drawable.un_login)
                .into(avatarIv)
            // A null or blank mobile number is shown as an empty string.
            mobileTv.text = if (user.mobile.isNullOrBlank()) "" else user.mobile

        }
    }
}

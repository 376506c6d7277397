/*
 * Inflates and shows the new login layout only; initData and initView are empty and are not called
 * from onCreate.
 */
package com.dorvidor.sinzartv.activity

import android.os.Bundle
import com.dorvidor.sinzartv.databinding.ActivityNewLoginBinding

class NewLoginActivity : BaseActivity() {

    lateinit var binding: ActivityNewLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initData() {

    }

    private fun initView() {

    }
}

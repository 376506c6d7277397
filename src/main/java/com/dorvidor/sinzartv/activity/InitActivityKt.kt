/*
 * Open, empty subclass of BaseActivity that adds nothing to it.
 */
package com.dorvidor.sinzartv.activity

open class InitActivityKt : BaseActivity()

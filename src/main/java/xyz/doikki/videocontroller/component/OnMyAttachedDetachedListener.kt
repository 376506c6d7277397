/*
 * Callback contract with three no-argument hooks: detach, attach, and readyGoBack.
 */
package xyz.doikki.videocontroller.component

interface OnMyAttachedDetachedListener {
    fun onDetached()
    fun onAttached()
    fun readyGoBack()
}

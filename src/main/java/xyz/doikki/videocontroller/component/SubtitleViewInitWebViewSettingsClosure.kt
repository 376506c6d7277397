/*
 * An empty WebChromeClient subclass that can only be constructed in this module and keeps all
 * default behaviour.
 */
package xyz.doikki.videocontroller.component

import android.webkit.WebChromeClient

class SubtitleViewInitWebViewSettingsClosure internal constructor() : WebChromeClient() {
}

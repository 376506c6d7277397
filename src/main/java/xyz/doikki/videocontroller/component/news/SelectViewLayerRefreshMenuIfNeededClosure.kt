/*
 * Maps a menu item to the string form of its type.
 */
package xyz.doikki.videocontroller.component.news

internal object SelectViewLayerRefreshMenuIfNeededClosure : Function1<MenuItem, CharSequence> {
    override fun invoke(it: MenuItem): CharSequence = it.type.toString()
}

/*
 * Lists the selectable fonts and names DroidSansMonoSlashed as the default.
 */
package io.github.melrito.codeview.highlight

enum class Font {
    Consolas, CourierNew, DejaVuSansMono, DroidSansMonoSlashed, Inconsolata, Monaco;

    companion object {

        val Default = DroidSansMonoSlashed
    }
}

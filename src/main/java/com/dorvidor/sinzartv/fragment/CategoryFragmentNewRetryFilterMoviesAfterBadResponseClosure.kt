/*
 * A no-argument callback that repeats fragment.requestFilterMovies, passing the loadMore flag
 * captured when it was built.
 */
package com.dorvidor.sinzartv.fragment

internal class CategoryFragmentNewRetryFilterMoviesAfterBadResponseClosure(
    private val fragment: CategoryFragmentNew,
    private val loadMore: Boolean
) : () -> Unit {
    override fun invoke() {
        fragment.requestFilterMovies(loadMore)
    }
}

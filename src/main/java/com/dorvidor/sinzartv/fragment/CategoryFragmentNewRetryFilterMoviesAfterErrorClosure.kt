/*
 * Re-issues the filtered movie request on the fragment when called, keeping the loadMore value
 * stored at construction.
 */
package com.dorvidor.sinzartv.fragment

internal class CategoryFragmentNewRetryFilterMoviesAfterErrorClosure(
    private val fragment: CategoryFragmentNew,
    private val loadMore: Boolean
) : () -> Unit {
    override fun invoke() {
        fragment.requestFilterMovies(loadMore)
    }
}

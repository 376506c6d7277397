/*
 * Kinds, such as grid, scroll or banner, that BannerItem records as its parentType.
 */
package com.dorvidor.sinzartv.fragment

import java.io.Serializable

enum class BigViewType : Serializable {
	GRID_TOP,

	GRID_TOP_IMDB,

	GRID,

	SCROLL,

	GRID_OTHER,

	BANNER,

	HEADER,

	GRID_TOP20,

	GRID_TOP_SCROLL,

	GRID_TOP_PREORDER,
}

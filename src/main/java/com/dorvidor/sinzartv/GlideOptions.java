package com.dorvidor.sinzartv;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type: GlideRequests keeps the default options of its requests as
 * GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}

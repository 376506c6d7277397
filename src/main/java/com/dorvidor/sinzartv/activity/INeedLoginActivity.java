/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package com.dorvidor.sinzartv.activity;

public interface INeedLoginActivity {
}

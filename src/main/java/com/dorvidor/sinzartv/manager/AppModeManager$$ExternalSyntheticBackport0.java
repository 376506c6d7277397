/*
 * Declares an empty final class with no members.
 */
package com.dorvidor.sinzartv.manager;

public final class AppModeManager$$ExternalSyntheticBackport0 {
}

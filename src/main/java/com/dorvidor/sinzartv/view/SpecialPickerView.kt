/*
 * Declares an interface that has no members.
 */
package com.dorvidor.sinzartv.view

interface SpecialPickerView {
}

package com.dorvidor.sinzartv.view

/**
 * Marks a view that handles D-pad moves between its own drawn parts (a keypad drawn on one
 * canvas): dialogs do not shake it when FocusFinder finds no neighbour in the pressed direction.
 */
interface DpadSelfHandler

package com.dorvidor.sinzartv.activity

/**
 * Fixed id for the radio tab.
 */
private const val RADIO_TAB_ID = 990001

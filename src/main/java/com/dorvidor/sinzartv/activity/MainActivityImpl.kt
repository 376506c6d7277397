/*
 * Declares an empty interface with no members.
 */
package com.dorvidor.sinzartv.activity

interface MainActivityImpl

/*
 * Gson type token capturing ArrayList of RadioModel for generic list deserialization.
 */
package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

class RadioFragmentPlayErrorRadioListTypeClosure internal constructor() :
    TypeToken<ArrayList<RadioFragment.RadioModel>>()

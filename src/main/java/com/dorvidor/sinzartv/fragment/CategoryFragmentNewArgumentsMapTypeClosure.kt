/*
 * Subclassing TypeToken keeps the Map<String, String> type argument at runtime, so Gson can
 * deserialize into it despite erasure.
 */
package com.dorvidor.sinzartv.fragment

import com.google.gson.reflect.TypeToken

class CategoryFragmentNewArgumentsMapTypeClosure : TypeToken<Map<String, String>>()

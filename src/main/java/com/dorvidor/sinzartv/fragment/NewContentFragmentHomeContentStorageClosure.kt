package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.storage.JsonSerializer
import com.dorvidor.sinzartv.storage.MMKVStorage
import com.dorvidor.sinzartv.storage.StorageType
import com.google.gson.Gson

/**
 * Builds the store that keeps the home rows of each tab for offline start (StorageType.HOME_CONTENT).
 */
internal object NewContentFragmentHomeContentStorageClosure : () -> MMKVStorage {

    override fun invoke(): MMKVStorage {
        return MMKVStorage(StorageType.HOME_CONTENT, JsonSerializer(Gson()))
    }

}

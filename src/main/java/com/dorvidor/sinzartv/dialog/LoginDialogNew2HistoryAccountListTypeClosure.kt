/*
 * Gson type token that keeps the ArrayList<LoginDialogNew.HistoryAccount> element type for generic
 * list parsing.
 */
package com.dorvidor.sinzartv.dialog

import com.google.gson.reflect.TypeToken

class LoginDialogNew2HistoryAccountListTypeClosure internal constructor() :
    TypeToken<ArrayList<LoginDialogNew.HistoryAccount>>()

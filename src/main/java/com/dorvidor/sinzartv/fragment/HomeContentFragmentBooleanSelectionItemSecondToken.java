package com.dorvidor.sinzartv.fragment;

import com.dorvidor.bean.DialogSelectionItem;
import com.google.gson.reflect.TypeToken;

/**
 * Captures the same generic type as HomeContentFragmentBooleanSelectionItemToken, for a second
 * deserialisation site.
 */
class HomeContentFragmentBooleanSelectionItemSecondToken extends TypeToken<DialogSelectionItem<Boolean>> {
   final HomeContentFragmentBooleanSelectionTokens outer;

   HomeContentFragmentBooleanSelectionItemSecondToken(HomeContentFragmentBooleanSelectionTokens outer) {
      this.outer = outer;
   }
}

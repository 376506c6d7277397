/*
 * Subclassing TypeToken with a fixed type argument lets Gson read DialogSelectionItem<Boolean>
 * from the superclass signature; the outer field only keeps the holder reference.
 */
package com.dorvidor.sinzartv.fragment;

import com.dorvidor.bean.DialogSelectionItem;
import com.google.gson.reflect.TypeToken;

/**
 * Captures the generic type DialogSelectionItem<Boolean> for Gson at runtime.
 */
class HomeContentFragmentBooleanSelectionItemToken extends TypeToken<DialogSelectionItem<Boolean>> {
   final HomeContentFragmentBooleanSelectionTokens outer;

   HomeContentFragmentBooleanSelectionItemToken(HomeContentFragmentBooleanSelectionTokens outer) {
      this.outer = outer;
   }
}

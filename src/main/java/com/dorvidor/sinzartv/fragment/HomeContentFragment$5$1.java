package com.dorvidor.sinzartv.fragment;

import com.dorvidor.bean.DialogSelectionItem;
import com.google.gson.reflect.TypeToken;

/**
 * Captures the generic type DialogSelectionItem<Boolean> for Gson at runtime.
 */
class HomeContentFragment$5$1 extends TypeToken<DialogSelectionItem<Boolean>> {
   final HomeContentFragment$5 this$1;

   HomeContentFragment$5$1(HomeContentFragment$5 outer) {
      this.this$1 = outer;
   }
}

package com.dorvidor.sinzartv.fragment;

import com.dorvidor.bean.DialogSelectionItem;
import com.google.gson.reflect.TypeToken;

/**
 * Captures the same generic type as $5$1, for a second deserialisation site.
 */
class HomeContentFragment$5$2 extends TypeToken<DialogSelectionItem<Boolean>> {
   final HomeContentFragment$5 this$1;

   HomeContentFragment$5$2(HomeContentFragment$5 outer) {
      this.this$1 = outer;
   }
}

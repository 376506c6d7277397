package com.dorvidor.dict.netdiag;

public final class R {
  private R() {}
}

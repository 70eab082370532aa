/*
 * Builds a Bundle from f's fields l, f and h, runs a static f helper, then posts the bundle to
 * handler y as message 2001.
 */
package com.unionpay.mobile.android.hce;

import android.os.Bundle;

final class j
  implements Runnable
{
  final f a;

  j(f controller)
  {
    a = controller;
  }

  @Override
  public final void run()
  {
    Bundle bundle = this.a.a(this.a.l, this.a.f, this.a.h);
    f.access$9800(this.a);
    this.a.y.sendMessage(this.a.y.obtainMessage(2001, bundle));
  }
}

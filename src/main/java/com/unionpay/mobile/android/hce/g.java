/*
 * Handles Handler messages for an f instance by their what code. Codes 2003, 2005 and 2006 update
 * per-package d records in f's map u, and 2005 and 2006 also update l records in map v. Every case
 * except 2001 then passes the package name to a static helper on f. Returning false lets the
 * Handler's own handleMessage run as well.
 */
package com.unionpay.mobile.android.hce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class g
  implements Handler.Callback
{
  final f a;

  g(f controller)
  {
    a = controller;
  }

  @Override
  public final boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    case 2001:
      f.access$5700(this.a);
      this.a.b();
      break;
    case 2002:
    {
      String packageName = (String)message.obj;
      f.access$5800(this.a, packageName);
      break;
    }
    case 2003:
    {
      Bundle bundle = (Bundle)message.obj;
      if (bundle != null)
      {
        String packageName = bundle.getString("pkgName");
        boolean success = bundle.getBoolean("success");
        String result = bundle.getString("result");
        String reserved = bundle.getString("reserved");
        com.unionpay.mobile.android.utils.j.c("yitong", "result: " + result);
        // Reuses the stored d record for the package or creates one, so a result for a package not
        // seen before is still recorded.
        d packageResult = (d)this.a.u.get(packageName);
        if (packageResult == null)
          packageResult = new d(packageName);
        // Result and reserved strings are stored only on success, while e() runs either way.
        if (success)
        {
          packageResult.a(result);
          packageResult.b(reserved);
        }
        packageResult.e();
        this.a.u.put(packageName, packageResult);
        f.access$5800(this.a, packageName);
      }
      break;
    }
    case 2005:
    case 2006:
    {
      String packageName = (String)message.obj;
      // Expects entries for the package in both u and v; otherwise get returns null and the f()
      // calls below throw.
      d packageResult = (d)this.a.u.get(packageName);
      l cardSession = (l)this.a.v.get(packageName);
      packageResult.f();
      this.a.u.put(packageName, packageResult);
      cardSession.f();
      this.a.v.put(packageName, cardSession);
      f.access$5800(this.a, packageName);
      break;
    }
    default:
      break;
    }
    return false;
  }
}

/*
 * Calls Context for the ACCESS_MEDIA_LOCATION permission status and for the NotificationManager
 * service.
 */
package androidx.print;

import android.app.NotificationManager;
import android.content.Context;

public final class a_2
{
  public static int a(Context context)
  {
    return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
  }

  public static Object c(Context context)
  {
    return context.getSystemService(NotificationManager.class);
  }
}

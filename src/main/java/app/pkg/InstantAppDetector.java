/*
 * Answers whether the app runs as an instant app and caches the answer per application context. On
 * Android O and later the package manager decides; on older versions the answer is whether one
 * runtime class can be loaded.
 */
package app.pkg;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.util.PlatformVersion;

public final class InstantAppDetector {
   @Nullable
   public static Boolean cachedInstantApp;
   public static Context appContext;

   public static synchronized boolean isInstantApp2(@NonNull Context ctx) {
      Context appCtx = ctx.getApplicationContext();
      // A cached value is reused only for the same application context object, compared by
      // identity.
      if (appContext != null && cachedInstantApp != null && appContext == appCtx) {
         return cachedInstantApp;
      } else {
         cachedInstantApp = null;
         if (PlatformVersion.isAtLeastO()) {
            cachedInstantApp = appCtx.getPackageManager().isInstantApp();
         } else {
            try {
               ctx.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
               cachedInstantApp = true;
            } catch (ClassNotFoundException e) {
               cachedInstantApp = false;
            }
         }

         appContext = appCtx;
         return cachedInstantApp;
      }
   }

}

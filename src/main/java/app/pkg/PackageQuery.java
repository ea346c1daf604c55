/*
 * Wraps a Context's package manager for instant-app checks on binder callers and for application
 * and package info lookups; PackageQueryHolder hands out one shared instance.
 */
package app.pkg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.PlatformVersion;

public final class PackageQuery {

   @NonNull
   public final Context context;

   public PackageQuery(@NonNull Context ctx) {
      context = ctx;
   }

   public final boolean isCallerInstantApp() {
      // getCallingUid returns this process's own uid when no binder call is in progress, so local
      // calls also take this cached path.
      if (Binder.getCallingUid() == Process.myUid()) {
         return InstantAppDetector.isInstantApp2(context);
      } else {
         String callingPackage;
         // For another process, the caller counts as not instant before O or when its uid has no
         // package name.
         if (PlatformVersion.isAtLeastO() &&
            (callingPackage = context.getPackageManager().getNameForUid(Binder.getCallingUid())) != null) {
            return context.getPackageManager().isInstantApp(callingPackage);
         }
         return false;
      }
   }

   /**
    * Takes flags first, the reverse of PackageManager's argument order.
    */
   @NonNull
   public final ApplicationInfo getAppInfo(int flags, @NonNull String pkgName) throws PackageManager.NameNotFoundException {
      return context.getPackageManager().getApplicationInfo(pkgName, flags);
   }

   @NonNull
   public final PackageInfo getPkgInfo(int flags, @NonNull String pkgName) throws PackageManager.NameNotFoundException {
      return context.getPackageManager().getPackageInfo(pkgName, flags);
   }
}

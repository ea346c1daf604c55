/*
 * Lazily creates one process-wide PackageQuery under a lock on the singleton. The first caller's
 * context wins, swapped for its application context when that is non-null; contexts passed by
 * later calls are ignored.
 */
package app.pkg;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PackageQueryHolder {

   public static final PackageQueryHolder instance = new PackageQueryHolder();
   @Nullable
   public PackageQuery query = null;

   @NonNull
   public static PackageQuery getQuery(@NonNull Context context) {
      synchronized (instance) {
         if (instance.query == null) {
            if (context.getApplicationContext() != null)
              context = context.getApplicationContext();

            instance.query = new PackageQuery(context);
         }

         return instance.query;
      }
   }

}

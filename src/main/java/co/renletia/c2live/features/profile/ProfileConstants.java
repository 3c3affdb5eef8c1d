/*
 * Holds four shared UsageTimer instances for block, like, match and view data, created once by the
 * static initializer when the class is first loaded and then reused process-wide.
 */
package co.renletia.c2live.features.profile;

import android.os.Bundle;

import co.renletia.c2live.utility.UsageTimer;

public abstract class ProfileConstants {
   public static final UsageTimer blockCache;
   public static final UsageTimer likesCache;
   public static final UsageTimer matchCache;
   public static final UsageTimer viewsCache;

   static {
      new UsageTimer();
      blockCache = new UsageTimer();
      likesCache = new UsageTimer();
      matchCache = new UsageTimer();
      viewsCache = new UsageTimer();
      new Bundle();
   }
}

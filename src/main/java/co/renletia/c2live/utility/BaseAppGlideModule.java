package co.renletia.c2live.utility;

import android.content.Context;

import cache.SizedMemoryCache;

import com.bumptech.glide.GlideBuilder;

import payment.DepositCallback;

import tasks.AppGlideEngineFactory;

public class BaseAppGlideModule extends com.google.common.util.concurrent.c_2 {

    public BaseAppGlideModule() {
        super(1);
    }

    @Override
    public final void c(Context context, GlideBuilder builder) {

        long memoryCacheSize = Runtime.getRuntime().maxMemory() / 32;

        builder.f = new SizedMemoryCache(memoryCacheSize);

        String cacheDir = context.getFilesDir().getPath();

        AppGlideEngineFactory cacheFactory = new AppGlideEngineFactory(cacheDir, 4);

        long diskCacheSize = 2899102924L;

        DepositCallback diskCacheFactory = new DepositCallback(cacheFactory, diskCacheSize, 5);

        builder.i = diskCacheFactory;
    }
}

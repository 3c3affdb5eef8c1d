package co.renletia.c2live.utility;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class BaseAppGlideModule extends AppGlideModule {

    public BaseAppGlideModule() {
        super();
    }

    @Override
    public final void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

        long memoryCacheSize = Runtime.getRuntime().maxMemory() / 32;

        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

        String cacheDir = context.getFilesDir().getPath();

        long diskCacheSize = 2899102924L;

        builder.setDiskCache(new DiskLruCacheFactory(cacheDir, "image_cache", diskCacheSize));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}

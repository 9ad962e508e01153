/*
 * Configures the app-wide Glide instance, with larger caches in applyOptions and an OkHttp network
 * loader in registerComponents. Glide calls both while it builds its singleton, so the app's HTTP
 * client must be available by the first image load.
 */
package com.lorvidor.elvetor.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.lorvidor.elvetor.MainApplication;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class MyGlideApp extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 104857600 bytes is 100 * 1024 * 1024, a 100 MiB disk cache in the app's internal cache
        // directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 104857600));
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // Both pools are 1.2 times Glide's device-based default; a 20,000,000-byte default becomes
        // 24,000,000.
        builder.setMemoryCache(new LruResourceCache((int) (1.2d * defaultMemoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool((int) (1.2d * defaultBitmapPoolSize)));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The application object must be MainApplication, or the cast throws ClassCastException.
        // Replacing the GlideUrl loader sends every URL image fetch through this shared client.
        OkHttpClient client = ((MainApplication) context.getApplicationContext()).getRequestManager().getHttpClient();
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}

package co.renletia.c2live.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/** The app's typed Glide request (Glide's generated GlideRequest API). */
public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> cls, @NonNull Context context) {
        super(glide, requestManager, cls, context);
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(strategy);
    }
    @NonNull
    public final GlideRequestBuilder<TranscodeType> useAnimationPool() {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(true);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(listener);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> obj) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(obj);
    }
    @Override
    public final GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> options) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(options);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(listener);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> dontAnimate() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> load(@Nullable String obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> load(@Nullable Object obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }
    @NonNull
    public final GlideRequestBuilder<TranscodeType> disableGifAnimation() {
        return (GlideRequestBuilder<TranscodeType>) set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
    }
    @NonNull
    public final GlideRequestBuilder<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> obj) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(obj);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy c) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(c);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }
    @NonNull
    public final GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }
    @NonNull
    public final GlideRequestBuilder<TranscodeType> skipMemory(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> cls) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(cls);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> lock() {
        return (GlideRequestBuilder<TranscodeType>) super.lock();
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }
    @NonNull
    @Override
    public final <Y> GlideRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
    }
}

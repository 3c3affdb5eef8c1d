package co.renletia.c2live.utility;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import engine.ImageScaleType;

import load.ImageOption;
import load.ImageTransformation;
import load.SignatureKey;

import request.BaseOptions;
import request.ImageOptions;

public final class GlideOptions extends ImageOptions {

    @Override
    public final BaseOptions transform(ImageTransformation strategy) {
        return (GlideOptions) transform(strategy, true);
    }

    @Override
    public final BaseOptions transforms(ImageTransformation[] transformations) {
        throw null;
    }
    @Override
    public final BaseOptions useAnimationPool() {
        return (GlideOptions) super.useAnimationPool();
    }

    @Override
    public final GlideOptions apply(BaseOptions obj) {
        return (GlideOptions) super.apply(obj);
    }
    @Override
    public final BaseOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }
    @Override
    public final BaseOptions copyOptions() {
        return (GlideOptions) super.copyOptions();
    }
    @Override
    public final Object clone() {
        return (GlideOptions) super.copyOptions();
    }
    @Override
    public final BaseOptions decode(Class cls) {
        return (GlideOptions) super.decode(cls);
    }
    @Override
    public final BaseOptions diskCache(ImageScaleType c) {
        return (GlideOptions) super.diskCache(c);
    }
    @Override
    public final BaseOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) set(DownsampleStrategy.g_2, strategy);
    }
    @Override
    public final BaseOptions error(Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }
    @Override
    public final BaseOptions lock() {
        this.locked = true;
        return (GlideOptions) this;
    }
    @Override
    public final BaseOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }
    @Override
    public final BaseOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }
    @Override
    public final BaseOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }
    @Override
    public final BaseOptions override(int i, int i2) {
        return (GlideOptions) super.override(i, i2);
    }
    @Override
    public final BaseOptions placeholder(Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }
    @Override
    public final BaseOptions withPriority(Priority priority) {
        return (GlideOptions) super.withPriority(priority);
    }
    @Override
    public final BaseOptions set(ImageOption option, Object value) {
        return (GlideOptions) super.set(option, value);
    }
    @Override
    public final BaseOptions signature(SignatureKey key) {
        return (GlideOptions) super.signature(key);
    }
    @Override
    public final BaseOptions skipMemoryCache(boolean enabled) {
        return (GlideOptions) super.skipMemoryCache(true);
    }
    @Override
    public final BaseOptions theme(Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }
}

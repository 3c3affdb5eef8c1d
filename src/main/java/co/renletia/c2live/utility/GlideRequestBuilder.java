package co.renletia.c2live.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import engine.ImageScaleType;

import gif.GifDecodeOptions;

import load.ImageOption;
import load.ImageTransformation;
import load.SignatureKey;

import model.LoadModel;

import request.BaseOptions;
import request.ImageRequestListener;

public final class GlideRequestBuilder extends RequestBuilder {

    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public final BaseOptions transform(ImageTransformation strategy) {
        return (GlideRequestBuilder) transform(strategy, true);
    }
    @Override
    public final BaseOptions useAnimationPool() {
        return (GlideRequestBuilder) super.useAnimationPool();
    }
    @Override
    public final RequestBuilder E(ImageRequestListener listener) {
        return (GlideRequestBuilder) super.E(listener);
    }
    @Override
    public final RequestBuilder F_3(BaseOptions obj) {
        return (GlideRequestBuilder) super.F_3(obj);
    }
    @Override
    public final RequestBuilder H_3() {
        return (GlideRequestBuilder) super.H_3();
    }
    @Override
    public final RequestBuilder K(ImageRequestListener listener) {
        return (GlideRequestBuilder) super.K(listener);
    }
    @Override
    public final RequestBuilder L() {
        return (GlideRequestBuilder) super.L();
    }
    @Override
    public final RequestBuilder load(String obj) {
        return (GlideRequestBuilder) O(obj);
    }
    @Override
    public final RequestBuilder N(LoadModel obj) {
        return (GlideRequestBuilder) O(obj);
    }
    public final GlideRequestBuilder disableGifAnimation() {
        return (GlideRequestBuilder) set(GifDecodeOptions.disableAnimation, Boolean.TRUE);
    }
    public final GlideRequestBuilder applyOptions(BaseOptions obj) {
        return (GlideRequestBuilder) super.F_3(obj);
    }
    public final GlideRequestBuilder diskCacheStrategy(ImageScaleType c) {
        return (GlideRequestBuilder) super.diskCache(c);
    }
    @Override
    public final GlideRequestBuilder error(Drawable drawable) {
        return (GlideRequestBuilder) super.error(drawable);
    }
    public final GlideRequestBuilder listener(ImageRequestListener listener) {
        return (GlideRequestBuilder) super.K(listener);
    }
    public final GlideRequestBuilder overrideSize(int i, int i2) {
        return (GlideRequestBuilder) super.override(i, i2);
    }
    @Override
    public final GlideRequestBuilder placeholder(Drawable drawable) {
        return (GlideRequestBuilder) super.placeholder(drawable);
    }
    public final GlideRequestBuilder priority(Priority priority) {
        return (GlideRequestBuilder) super.withPriority(priority);
    }
    public final GlideRequestBuilder skipMemory(boolean z) {
        return (GlideRequestBuilder) super.skipMemoryCache(z);
    }
    @Override
    public final BaseOptions apply(BaseOptions obj) {
        return (GlideRequestBuilder) super.F_3(obj);
    }
    @Override
    public final BaseOptions copyOptions() {
        return (GlideRequestBuilder) super.H_3();
    }
    @Override
    public final Object clone() {
        return (GlideRequestBuilder) super.H_3();
    }
    @Override
    public final BaseOptions decode(Class cls) {
        return (GlideRequestBuilder) super.decode(cls);
    }
    @Override
    public final BaseOptions diskCache(ImageScaleType c) {
        return (GlideRequestBuilder) super.diskCache(c);
    }
    @Override
    public final BaseOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder) set(DownsampleStrategy.g_2, strategy);
    }
    @Override
    public final BaseOptions lock() {
        this.locked = true;
        return (GlideRequestBuilder) this;
    }
    @Override
    public final BaseOptions optionalCenterCrop() {
        return (GlideRequestBuilder) super.optionalCenterCrop();
    }
    @Override
    public final BaseOptions optionalCenterInside() {
        return (GlideRequestBuilder) super.optionalCenterInside();
    }
    @Override
    public final BaseOptions optionalFitCenter() {
        return (GlideRequestBuilder) super.optionalFitCenter();
    }
    @Override
    public final BaseOptions override(int i, int i2) {
        return (GlideRequestBuilder) super.override(i, i2);
    }
    @Override
    public final BaseOptions withPriority(Priority priority) {
        return (GlideRequestBuilder) super.withPriority(priority);
    }
    @Override
    public final BaseOptions set(ImageOption option, Object value) {
        return (GlideRequestBuilder) super.set(option, value);
    }
    @Override
    public final BaseOptions signature(SignatureKey key) {
        return (GlideRequestBuilder) super.signature(key);
    }
    @Override
    public final BaseOptions skipMemoryCache(boolean z) {
        return (GlideRequestBuilder) super.skipMemoryCache(z);
    }
    @Override
    public final BaseOptions theme(Resources.Theme theme) {
        return (GlideRequestBuilder) super.theme(theme);
    }

}

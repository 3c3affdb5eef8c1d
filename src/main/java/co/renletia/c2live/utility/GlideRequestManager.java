package co.renletia.c2live.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import manager.LifecycleSource;

import node.RequestTreeNode;

import request.ImageOptions;

public final class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, LifecycleSource lifecycle, RequestTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        return new GlideRequestBuilder(this.a, this, resourceClass, this.b);
    }
    @Override
    public final RequestBuilder e() {
        return (GlideRequestBuilder) super.e();
    }
    @Override
    public final RequestBuilder asDrawable() {
        return (GlideRequestBuilder) as(Drawable.class);
    }
    @Override
    public final RequestBuilder l() {
        return (GlideRequestBuilder) super.l();
    }
    @Override
    public final RequestBuilder n() {
        return (GlideRequestBuilder) super.n();
    }
    @Override
    public final RequestBuilder load(String str) {
        return (GlideRequestBuilder) super.load(str);
    }
    @Override
    public final void setRequestOptions(ImageOptions options) {
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }
    public final GlideRequestBuilder asBitmapRequest() {
        return (GlideRequestBuilder) super.e();
    }
    public final GlideRequestBuilder asGifRequest() {
        return (GlideRequestBuilder) super.l();
    }
    public final GlideRequestBuilder loadFromString(String s) {
        return (GlideRequestBuilder) super.load(s);
    }
}

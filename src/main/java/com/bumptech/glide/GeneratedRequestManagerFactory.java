package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import co.renletia.c2live.utility.GlideRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/** What Glide's annotation processor generates: Glide.with(...) returns the app's GlideRequestManager. */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @NonNull
    @Override
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
    }
}

/*
 * Stand-in for Sceneform's ModelRenderable (Sceneform is not served): a model loaded from a raw
 * resource, with its material and shadow settings. Loading completes on the main thread after the
 * call, or fails when the resource cannot be read. The renderer is not rebuilt: the model's data is
 * not parsed and nothing is drawn.
 */
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

public class ModelRenderable {
    private final Material material = new Material();
    private boolean shadowCaster = true;
    private boolean shadowReceiver = true;

    public static Builder builder() {
        return new Builder();
    }

    public void setShadowCaster(boolean shadowCaster) {
        this.shadowCaster = shadowCaster;
    }

    public void setShadowReceiver(boolean shadowReceiver) {
        this.shadowReceiver = shadowReceiver;
    }

    public Material getMaterial() {
        return material;
    }

    public static final class Builder {
        private Context context;
        private int resource;

        public Builder setSource(Context context, int resource) {
            this.context = context;
            this.resource = resource;
            return this;
        }

        public CompletableFuture<ModelRenderable> build() {
            CompletableFuture<ModelRenderable> future = new CompletableFuture<>();
            new Handler(Looper.getMainLooper()).post(() -> {
                try (InputStream in = context.getResources().openRawResource(resource)) {
                    future.complete(new ModelRenderable());
                } catch (IOException | Resources.NotFoundException e) {
                    future.completeExceptionally(e);
                }
            });
            return future;
        }
    }
}

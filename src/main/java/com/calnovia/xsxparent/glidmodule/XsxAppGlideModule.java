package com.calnovia.xsxparent.glidmodule;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate GlideApp, GlideRequests, GlideRequest and
 * GlideOptions in this package.
 */
@GlideModule
public final class XsxAppGlideModule extends AppGlideModule {

    /**
     * No library modules are declared in a manifest, so Glide need not look for them.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}

package com.alrinor.vipyoungstu.application;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 的 app 模块：Glide 的注解处理器据此生成 GlideApp、GlideRequests、GlideRequest 和 GlideOptions。
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    /**
     * 只用这个模块的配置，不再去 manifest 里找旧的 GlideModule
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}

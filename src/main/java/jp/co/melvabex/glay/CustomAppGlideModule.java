package jp.co.melvabex.glay;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * AppGlideModuleで画像読み込みを行う。
 *
 * これにより
 * Glide.with(context).load(url).xxx().into(imageView)としていたところを
 * GlideApp.with(context).load(url).xxx().into(imageView)と書くようになる。
 * (xxxにはcenterCropなど）
 */
@GlideModule
public class CustomAppGlideModule extends AppGlideModule {}

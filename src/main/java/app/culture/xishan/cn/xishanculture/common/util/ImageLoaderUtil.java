/*
 * Wraps Glide loads of images into ImageViews, passing URLs through SystemConfig.url first. The
 * plain and rounded loads show the default background while loading and on error, while
 * loadNetworkImg2 sets no placeholder. The two rounded variants share roundOptions, which adds a
 * GlideRoundTransform with the given dp radius.
 */
package app.culture.xishan.cn.xishanculture.common.util;

import android.content.Context;
import android.widget.ImageView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads for list images, the startup image and rounded covers and avatars.
 */
public class ImageLoaderUtil {

    public static void loadNetworkImg(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.app_default_bg)
                .error(R.mipmap.app_default_bg);
        Glide.with(context).load(SystemConfig.url(url)).apply(options).into(imageView);
    }

    /** The full-screen startup image, without placeholder. */
    public static void loadNetworkImg2(Context context, String url, ImageView imageView) {
        Glide.with(context).load(SystemConfig.url(url)).into(imageView);
    }

    /** radius in dp: 5 gives card corners, 360 a round avatar. */
    public static void loadAvatarUrlWithRadius(Context context, String url, ImageView imageView, int radius) {
        // The transform centre-crops first and the rounded rectangle's radius is capped at half
        // the side, so 360 dp turns a square view into a circle.
        Glide.with(context).load(SystemConfig.url(url)).apply(roundOptions(context, radius)).into(imageView);
    }

    public static void loadAvatarResWithRadius(Context context, int resId, ImageView imageView, int radius) {
        Glide.with(context).load(resId).apply(roundOptions(context, radius)).into(imageView);
    }

    /**
     * A new transform is built on each call; because its equals and hashCode depend on the radius,
     * Glide treats equal radii as the same transformation for caching.
     */
    private static RequestOptions roundOptions(Context context, int radius) {
        return new RequestOptions()
                .placeholder(R.mipmap.app_default_bg)
                .transform(new GlideRoundTransform(context, radius))
                .error(R.mipmap.app_default_bg);
    }
}

// Stand-in for glide-transformations' BlurTransformation (jp.wasabeef, not served): a Glide 3 bitmap
// transformation that shrinks the image by `sampling` and box-blurs it over `radius` pixels.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private final int radius, sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = Math.max(0, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = Math.max(1, source.getWidth() / sampling), h = Math.max(1, source.getHeight() / sampling);
        int[] px = new int[w * h];
        Bitmap.createScaledBitmap(source, w, h, true).getPixels(px, 0, w, 0, 0, w, h);
        // A separable box blur in two passes. The library blurs with RenderScript and falls back
        // to a stack blur, so results look similar but are not pixel-identical.
        px = pass(pass(px, w, h, true), w, h, false);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /** One box-blur pass along rows (across) or columns, channel by channel. */
    private int[] pass(int[] src, int w, int h, boolean across) {
        int[] dst = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] sum = new int[4];
                int n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int xx = across ? x + k : x, yy = across ? y : y + k;
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                    int c = src[yy * w + xx];
                    for (int s = 0; s < 4; s++) sum[s] += (c >>> (24 - 8 * s)) & 0xff;
                    n++;
                }
                dst[y * w + x] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
            }
        }
        return dst;
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}

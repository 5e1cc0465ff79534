/*
 * Blurs a bitmap for Glide by first drawing it shrunk by the sampling factor into a pooled
 * ARGB_8888 bitmap, then running a stack blur over that copy. A horizontal pass fills separate
 * red, green and blue arrays, and a vertical pass over those arrays writes the result back with
 * each pixel's original alpha. Radius and sampling are read by casting the instance to
 * BlurTransformation, so that subclass is the only one that works. The result keeps the shrunk
 * size.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public abstract class BaseBlurTransformation implements Transformation<Bitmap> {
    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        // Glide's check passes positive sizes or Target.SIZE_ORIGINAL. Beyond this check outWidth
        // and outHeight are unused, because the output size comes from the source and sampling.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap bitmap = resource.get();

        int radius = ((BlurTransformation) this).radius;
        int sampling = ((BlurTransformation) this).sampling;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap blurred = null;
        // Integer division sets the copy size: 100x75 with sampling 4 gives 25x18. A sampling of 0
        // throws ArithmeticException here.
        Bitmap scaled = pool.get(width / sampling, height / sampling, Bitmap.Config.ARGB_8888);
        scaled.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(scaled);
        // Scaling the canvas by 1/sampling makes the full-size source, drawn at the origin,
        // exactly cover the smaller copy. The filter flag smooths the shrink.
        float scale = 1.0f / ((float) sampling);
        canvas.scale(scale, scale);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        // Stack blur on the downsampled copy: a horizontal pass, then a vertical pass; alpha is kept.
        if (radius >= 1) {
            int w = scaled.getWidth();
            int h = scaled.getHeight();
            int wh = w * h;
            int[] pix = new int[wh];
            scaled.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            // Window size: radius 2 gives 5 taps with weights 1,2,3,2,1.
            int div = radius + radius + 1;
            int[] red = new int[wh];
            int[] green = new int[wh];
            int[] blue = new int[wh];
            int[] vmin = new int[Math.max(w, h)];
            int halfDiv = (div + 1) >> 1;
            // divSum is (radius+1)^2, the sum of those triangle weights (9 for radius 2). The dv
            // table therefore maps any weighted sum up to 255*divSum straight to its average;
            // radius 25 needs 676*256 entries.
            int divSum = halfDiv * halfDiv;
            int[] dv = new int[(divSum * 256)];
            for (int i = 0; i < divSum * 256; i++) {
                dv[i] = i / divSum;
            }
            // Circular buffer holding the RGB of each pixel currently in the window. The
            // horizontal pass reuses it per row, the vertical pass per column.
            int[][] stack = new int[div][3];
            int weightBase = radius + 1;
            int y = 0;
            int yw = 0;
            while (y < h) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                // Prime the window for this row. Taps left of column 0 repeat column 0, and taps
                // past the end repeat column wm. Taps at or left of the centre go into the
                // out-sums, the rest into the in-sums.
                int i = -radius;
                while (i <= radius) {
                    int p = pix[yw + Math.min(wm, Math.max(i, 0))];
                    int[] entry = stack[i + radius];
                    entry[0] = (p & 16711680) >> 16;
                    entry[1] = (p & 65280) >> 8;
                    entry[2] = p & 255;
                    int weight = weightBase - Math.abs(i);
                    rsum += entry[0] * weight;
                    gsum += entry[1] * weight;
                    bsum += entry[2] * weight;
                    if (i > 0) {
                        rinsum += entry[0];
                        ginsum += entry[1];
                        binsum += entry[2];
                    } else {
                        routsum += entry[0];
                        goutsum += entry[1];
                        boutsum += entry[2];
                    }
                    i++;
                }
                int stackPointer = radius;
                int yi = yw;
                for (int x = 0; x < w; x++) {
                    // Each output is the triangle-weighted average, then the window slides right.
                    // Subtracting the out-sum lowers each left-half weight by one. The oldest slot
                    // (slot 0 on the first step) is then refilled with the pixel radius+1 ahead,
                    // and adding the in-sum raises the right half.
                    red[yi] = dv[rsum];
                    green[yi] = dv[gsum];
                    blue[yi] = dv[bsum];
                    int rTotal = rsum - routsum;
                    int gTotal = gsum - goutsum;
                    int bTotal = bsum - boutsum;
                    int[] entry = stack[((stackPointer - radius) + div) % div];
                    int rOut = routsum - entry[0];
                    int gOut = goutsum - entry[1];
                    int bOut = boutsum - entry[2];
                    if (y == 0) {
                        // The clamped incoming column is the same for every row, so it is computed
                        // only on row 0 and reused. The vertical pass later overwrites vmin with
                        // row offsets.
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    int p = pix[yw + vmin[x]];
                    entry[0] = (p & 16711680) >> 16;
                    entry[1] = (p & 65280) >> 8;
                    entry[2] = p & 255;
                    int rIn = rinsum + entry[0];
                    int gIn = ginsum + entry[1];
                    int bIn = binsum + entry[2];
                    rsum = rTotal + rIn;
                    gsum = gTotal + gIn;
                    bsum = bTotal + bIn;
                    // After the pointer advances, the entry now at the centre leaves the in-sum
                    // and joins the out-sum, which keeps both halves right for the next step.
                    stackPointer = (stackPointer + 1) % div;
                    int[] next = stack[stackPointer % div];
                    routsum = rOut + next[0];
                    goutsum = gOut + next[1];
                    boutsum = bOut + next[2];
                    rinsum = rIn - next[0];
                    ginsum = gIn - next[1];
                    binsum = bIn - next[2];
                    yi++;
                }
                yw += w;
                y++;
            }
            for (int x = 0; x < w; x++) {
                int yp = (-radius) * w;
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                for (int i = -radius; i <= radius; i++) {
                    int index = Math.max(0, yp) + x;
                    int[] entry = stack[i + radius];
                    entry[0] = red[index];
                    entry[1] = green[index];
                    entry[2] = blue[index];
                    int weight = weightBase - Math.abs(i);
                    rsum += red[index] * weight;
                    gsum += green[index] * weight;
                    bsum += blue[index] * weight;
                    if (i > 0) {
                        rinsum += entry[0];
                        ginsum += entry[1];
                        binsum += entry[2];
                    } else {
                        routsum += entry[0];
                        goutsum += entry[1];
                        boutsum += entry[2];
                    }
                    // yp starts radius rows above the top, and Math.max clamps those taps to row
                    // 0. It stops growing at the last row, so when radius exceeds the height the
                    // lower taps repeat row hm; height 1 keeps every tap on row 0.
                    if (i < hm) {
                        yp += w;
                    }
                }
                int yi = x;
                int stackPointer = radius;
                for (int row = 0; row < h; row++) {
                    // Alpha comes from the original pixel; only RGB is replaced by the vertical
                    // average of the horizontally blurred values.
                    pix[yi] = (pix[yi] & -16777216) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                    int rTotal = rsum - routsum;
                    int gTotal = gsum - goutsum;
                    int bTotal = bsum - boutsum;
                    int[] entry = stack[((stackPointer - radius) + div) % div];
                    int rOut = routsum - entry[0];
                    int gOut = goutsum - entry[1];
                    int bOut = boutsum - entry[2];
                    if (x == 0) {
                        // Cached on column 0 as a row offset: the row radius+1 below, clamped to
                        // hm, times w.
                        vmin[row] = Math.min(row + weightBase, hm) * w;
                    }
                    int p = x + vmin[row];
                    entry[0] = red[p];
                    entry[1] = green[p];
                    entry[2] = blue[p];
                    int rIn = rinsum + entry[0];
                    int gIn = ginsum + entry[1];
                    int bIn = binsum + entry[2];
                    rsum = rTotal + rIn;
                    gsum = gTotal + gIn;
                    bsum = bTotal + bIn;
                    stackPointer = (stackPointer + 1) % div;
                    int[] next = stack[stackPointer];
                    routsum = rOut + next[0];
                    goutsum = gOut + next[1];
                    boutsum = bOut + next[2];
                    rinsum = rIn - next[0];
                    ginsum = gIn - next[1];
                    binsum = bIn - next[2];
                    yi += w;
                }
            }
            // Pixels go back into the pooled copy, which becomes the result. When radius is below
            // 1 this block is skipped and blurred stays null.
            scaled.setPixels(pix, 0, w, 0, 0, w, h);
            blurred = scaled;
        }
        // The caller's resource is returned only when the result equals the source. Otherwise the
        // new BitmapResource hands its bitmap back to the pool on release.
        if (bitmap.equals(blurred)) {
            return resource;
        }
        return BitmapResource.obtain(blurred, pool);
    }
}

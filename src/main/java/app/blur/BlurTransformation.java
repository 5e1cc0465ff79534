/*
 * Holds the radius and sampling that the base class reads during each transform, defaulting to 25
 * and 1 (no downsampling). Equality, hash code and Glide's disk cache key all depend on both
 * values, so differently configured blurs cache separately.
 */
package app.blur;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

    public class BlurTransformation extends BaseBlurTransformation {
        private static final int DEFAULT_DOWN_SAMPLING = 1;
        private static final int DEFAULT_RADIUS = 25;
        public int radius;
        public int sampling;

        public BlurTransformation() {
            this(DEFAULT_RADIUS, DEFAULT_DOWN_SAMPLING);
        }

        public BlurTransformation(int radius, int sampling) {
            this.radius = radius;
            this.sampling = sampling;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Digest input is the fixed prefix followed by radius then sampling as decimal text;
            // for example, radius 25 with sampling 1 appends "251".
            messageDigest.update(("jp.wasabeef.glide.transformations.BlurTransformation.1" + this.radius + this.sampling).getBytes(Key.CHARSET));

        }

       @Override
        public boolean equals(Object obj) {
            if (obj instanceof BlurTransformation) {
                BlurTransformation blurTransformation = (BlurTransformation) obj;
                if (blurTransformation.radius == this.radius && blurTransformation.sampling == this.sampling) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Depends only on the fields equals compares, so equal instances hash alike. Radius 25
            // with sampling 1 gives 737513610 + 25000 + 10 = 737538620.
            return 737513610 + (this.radius * 1000) + (this.sampling * 10);

        }

       @Override
        public String toString() {
            return "BlurTransformation(radius=" + this.radius + ", sampling=" + this.sampling + ")";
        }


    }

package com.ms.monetize.ads;

/**
 * Native ad assets put into an adapter's extras.
 */
public class NativeAdAssets {

    /**
     * An image asset: its URL and scale.
     */
    public static class Image {
        public final String url;
        public final double scale;

        public Image(String url, double scale) {
            this.url = url;
            this.scale = scale;
        }
    }
}

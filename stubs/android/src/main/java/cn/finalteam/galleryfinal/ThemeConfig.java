// Stand-in for GalleryFinal's theme settings.
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static class Builder {
        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}

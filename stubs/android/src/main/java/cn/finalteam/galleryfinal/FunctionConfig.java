// Stand-in for GalleryFinal's picker settings.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    boolean camera;
    boolean edit;
    boolean crop;
    boolean rotate;
    boolean cropSquare;
    boolean preview;
    int maxSize = 9;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setEnableCamera(boolean b) {
            config.camera = b;
            return this;
        }

        public Builder setEnableEdit(boolean b) {
            config.edit = b;
            return this;
        }

        public Builder setEnableCrop(boolean b) {
            config.crop = b;
            return this;
        }

        public Builder setEnableRotate(boolean b) {
            config.rotate = b;
            return this;
        }

        public Builder setCropSquare(boolean b) {
            config.cropSquare = b;
            return this;
        }

        public Builder setEnablePreview(boolean b) {
            config.preview = b;
            return this;
        }

        public Builder setMutiSelectMaxSize(int size) {
            config.maxSize = size;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}

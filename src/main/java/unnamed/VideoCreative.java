package unnamed;

/**
 * A downloaded video creative of one ad type: its local file and its size.
 */
public class VideoCreative {
    public String adType;
    public String url;
    public int width;
    public int height;

    public VideoCreative(String adType, String path, int width, int height) {
        this.adType = adType;
        // The path is stored in url; this class has no separate path field.
        this.url = path;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

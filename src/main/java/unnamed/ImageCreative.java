package unnamed;

/**
 * A downloaded image creative: its local file and its size. url and path are both the local file.
 */
public class ImageCreative {
    public String url;
    public String path;
    public int width;
    public int height;

    public ImageCreative(String path, int width, int height) {
        // url and path both hold the local file path; no remote address is kept.
        this.url = path;
        this.path = path;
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

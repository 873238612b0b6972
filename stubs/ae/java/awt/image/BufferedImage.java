package ae.java.awt.image;

/**
 * A small replacement for ae.java.awt's BufferedImage: an RGB image's pixels kept in memory.
 */
public class BufferedImage {
    public static final int TYPE_INT_RGB = 1;
    private final int width;
    private final int height;
    private final int[] pixels;

    /** Only TYPE_INT_RGB is kept, whatever the type asked for. */
    public BufferedImage(int width, int height, int imageType) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The pixel as opaque ARGB. */
    public int getRGB(int x, int y) {
        return 0xFF000000 | pixels[y * width + x];
    }

    public void setRGB(int x, int y, int rgb) {
        pixels[y * width + x] = rgb & 0xFFFFFF;
    }
}

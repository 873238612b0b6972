/*
 * Turns an image into ESC/POS bit-image commands and writes them to the stream given at
 * construction. getBitsImageData thresholds each pixel into one bit, in row-major order.
 * printImage regroups those bits into 24-row bands and sends each band as a bit-image command,
 * three bytes per column and a line feed. The bands sit between a printer reset and the
 * line-spacing settings.
 */
package tr.com.pribelix.mobilprinter;

import ae.java.awt.image.BufferedImage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.BitSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ESCPOSApi {
    private final byte[] INITIALIZE_PRINTER = new byte[]{0x1B, 0x40};
    private final byte[] PRINT_AND_FEED_PAPER = new byte[]{0x0A};
    private final byte[] SELECT_BIT_IMAGE_MODE = new byte[]{0x1B, 0x2A};
    private final byte[] SET_LINE_SPACING = new byte[]{0x1B, 0x33};
    private OutputStream printOutput;
    public int maxBitsWidth=255;
    public ESCPOSApi(OutputStream printOutput) {
        this.printOutput = printOutput;
    }

    private byte[] buildPOSCommand(byte[] x, byte... y) {
        // Joins the command prefix and its arguments; for example {0x1B,0x33} plus 24 gives
        // {0x1B,0x33,24}.
        int length = x.length + y.length;
        byte[] result = new byte[length];
        System.arraycopy(x, 0, result, 0, x.length);
        System.arraycopy(y, 0, result, x.length, y.length);
        return result;
    }

    private BitSet getBitsImageData(BufferedImage manipulatedImage) {
        int pixelCount = manipulatedImage.getWidth() * manipulatedImage.getHeight();
        BitSet imageBuffer = new BitSet(pixelCount);
        int bit = 0;
        for (int j = 0; j < manipulatedImage.getHeight(); j++) {
            for (int i = 0; i < manipulatedImage.getWidth(); i++) {
                int x = manipulatedImage.getRGB(i, j);
                int red = (x & 0x00ff0000) >> 16;
                int green = (x & 0x0000ff00) >> 8;
                int blue = x & 0x000000ff;
                //Convert image to truly monochrome. Use 50% as threshold.
                int avg = (int) (0.3 * red + 0.59 * green + 0.11 * blue);
                boolean bitToSet = avg < 127;
                // The bit index is row*width+column, and a set bit means a dark dot. A gray of 100
                // on each channel averages about 100, which is under 127, so its bit is set; pure
                // white stays clear.
                imageBuffer.set(bit, bitToSet);
                bit++;
            }
        }
        return imageBuffer;
    }

    public void printImage(BufferedImage manipulatedImage) {
        try {
            BitSet imageBits = getBitsImageData(manipulatedImage);
            byte bytes1 = (byte) (manipulatedImage.getWidth() & 0xff);
            // The width goes out low byte first: 300 columns gives 0x2C, then 0x01.
            byte bytes2 = (byte) (manipulatedImage.getWidth() >> 8 & 0xff);
            byte[] imageCommand = buildPOSCommand(SELECT_BIT_IMAGE_MODE, (byte) 33, bytes1, bytes2);
            byte[] setLineSpace = buildPOSCommand(SET_LINE_SPACING, (byte) 24);
            byte[] setLineSpaceDefault = buildPOSCommand(SET_LINE_SPACING, (byte) 30);
            printOutput.write(INITIALIZE_PRINTER);
            // The reset goes first because it would undo the spacing. A spacing of 24 matches the
            // 24-row band height, and the last write sets 30 afterwards.
            printOutput.write(setLineSpace);
            for (int i = 0; i < manipulatedImage.getHeight(); i += 24) {
                printOutput.write(imageCommand);
                byte[] line = new byte[manipulatedImage.getWidth() * 3];
                int indx = 0;
                for (int j = 0; j < manipulatedImage.getWidth(); j++) {
                    for (int k = 0; k < 3; k++) {
                        byte v = 0;
                        for (int b = 0; b < 8; b++) {
                            // Because i is a multiple of 24, (i/8+k)*8+b equals row i+8k+b. Byte k
                            // of a column therefore holds rows 8k to 8k+7 of the band, with the
                            // top row in the high bit.
                            int y = (((i / 8) + k) * 8 + b) * manipulatedImage.getWidth() + j;
                            // Rows past the image end read as 0, which is white. With a height of
                            // 50, the band at 48 pads rows 50 to 71.
                            boolean v2 = y < imageBits.length() && imageBits.get((((i / 8) + k) * 8 + b) * manipulatedImage.getWidth() + j);
                            v |= (byte) ((v2 ? 1 : 0) << (7 - b));
                        }
                        line[indx + k] = v;
                    }
                    indx += 3;
                }
                printOutput.write(line);
                printOutput.write(PRINT_AND_FEED_PAPER);
            }
            printOutput.write(setLineSpaceDefault);
        } catch (IOException ex) {
            // Write errors are logged but not rethrown, so the caller cannot tell a partial print
            // from a full one.
            Logger.getLogger(ESCPOSApi.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}

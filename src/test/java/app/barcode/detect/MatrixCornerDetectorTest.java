/*
 * Robolectric tests of MatrixCornerDetector on synthetic BitMatrix images. A black square centred
 * in white must yield its four corners. Empty, edge-touching or undersized images must raise
 * NotFoundException, and the undersized one must do so from the constructor itself.
 */
package app.barcode.detect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatrixCornerDetectorTest {

    /**
     * setRegion turns on a width-by-height block starting at (left, top), so square(100, 40, 40,
     * 20, 20) covers rows and columns 40 to 59.
     */
    private static BitMatrix square(int size, int left, int top, int width, int height) {
        BitMatrix image = new BitMatrix(size, size);
        image.setRegion(left, top, width, height);
        return image;
    }

    private static float[] coords(ResultPoint[] points) {
        float[] out = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            out[i * 2] = points[i].getX();
            out[i * 2 + 1] = points[i].getY();
        }
        return out;
    }

    @Test
    public void cornersOfACentredSquareComeBackTlBlTrBrOnePixelInside() throws NotFoundException {
        ResultPoint[] corners = new MatrixCornerDetector(square(100, 40, 40, 20, 20)).locateCorners();
        // The result comes back as x, y pairs ordered top-left, bottom-left, top-right,
        // bottom-right; the square's edges at 40 and 59 appear as 41 and 58, one pixel in.
        assertArrayEquals(new float[] {41, 41, 41, 58, 58, 41, 58, 58}, coords(corners), 0f);
    }

    @Test
    public void emptyEdgeTouchingOrTooSmallImagesAreNotFound() {
        assertThrows(NotFoundException.class,
                () -> new MatrixCornerDetector(new BitMatrix(100, 100)).locateCorners());
        // the square reaches the right edge, so it is not enclosed by white
        assertThrows(NotFoundException.class,
                () -> new MatrixCornerDetector(square(100, 40, 40, 60, 20)).locateCorners());
        // the 11-pixel start square does not fit
        assertThrows(NotFoundException.class, () -> new MatrixCornerDetector(new BitMatrix(10, 10)));
    }
}

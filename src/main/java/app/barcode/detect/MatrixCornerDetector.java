/*
 * The constructor fixes a start box around a centre point and rejects it if any edge falls outside
 * the image. locateCorners then works on local copies of that box, widening one side at a time
 * with scanForBlack until a full pass crosses no black line. It then sweeps diagonal cuts inward
 * from each corner of the grown box, using findEdgePoint to take the first black pixel met, and
 * returns those four points shifted by one pixel. The fields are final, so repeated calls to
 * locateCorners all start from the same box.
 */
package app.barcode.detect;

import com.google.zxing.NotFoundException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.ResultPoint;

import screen.ScreenAdapter;

/**
 * Locates the four corners of a code in an image by growing a rectangle outwards
 * from a start square until all of its borders are white.
 */
public final class MatrixCornerDetector {

  /**
   * The image being searched; width and height below cache its size.
   */
  public final BitMatrix image;
  public final int width;
  public final int height;
  /**
   * Inclusive edges of the start box, with left <= right and top <= bottom, all inside the image
   * once the constructor returns.
   */
  public final int left;
  public final int right;
  public final int top;
  public final int bottom;

  public MatrixCornerDetector(BitMatrix image) throws NotFoundException {
    // Uses a start box of side 10 around the integer centre, e.g. a 100 x 80 image gives x 45..55
    // and y 35..45.
    this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
  }

  /**
   * @param image the image to search
   * @param maxModules side length of the start square
   * @param originX x coordinate of the start square's center
   * @param originY y coordinate of the start square's center
   * @throws NotFoundException if the start square does not fit into the image
   */
  public MatrixCornerDetector(BitMatrix image,
                               int maxModules,
                               int originX,
                               int originY) throws NotFoundException {

    this.image = image;
    height = image.getHeight();
    width = image.getWidth();

    // Integer division, so maxModules 10 and 11 both give halfsize 5 and a box spanning 11 pixels
    // each way; maxModules 0 or 1 gives a single pixel.
    int halfsize = maxModules / 2;

    left = originX - halfsize;
    right = originX + halfsize;
    top = originY - halfsize;
    bottom = originY + halfsize;

    // bottom and right are inclusive indices, so they must be strictly below height and width.
    if (top < 0 || left < 0 || bottom >= height || right >= width) {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  /**
   * Returns true at the first black pixel on the inclusive run start..stop; with isHorizontal the
   * run goes along row constVal, otherwise down column constVal. A run with start > stop checks
   * nothing and returns false.
   */
  public final boolean scanForBlack(int start, int stop, int constVal, boolean isHorizontal) {

    if (isHorizontal) {
      for (int x = start; x <= stop; x++) {
        if (image.get(x, constVal)) {
          return true;
        }
      }
    } else {
      for (int y = start; y <= stop; y++) {
        if (image.get(constVal, y)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Samples the line at about one-pixel steps: length is the distance rounded by
   * ScreenAdapter.round, and each step adds one unit vector. For start (0,0) and stop (3,4) the
   * distance is 5, the step is (0.6,0.8) and samples i = 0..4 reach (2.4,3.2), so the stop point
   * itself is never tested.
   */
  public final ResultPoint findEdgePoint(
      float startX, float startY, float stopX, float stopY) {

    float dx = startX - stopX;
    float dy = startY - stopY;
    int length = ScreenAdapter.round((float) Math.sqrt(dy * dy + dx * dx));

    float unitDx = (stopX - startX) / length;
    float unitDy = (stopY - startY ) / length;

    // When start equals stop, length is 0, the loop does not run and null is returned.
    for (int i = 0; i < length; i++) {
      int x = ScreenAdapter.round(startX + i * unitDx);
      int y = ScreenAdapter.round(startY + i * unitDy);

      // Returns the rounded pixel position that was tested, not the exact point on the line.
      if (image.get(x, y)) {
        return new ResultPoint(x, y);
      }
    }

    return null;
  }

  public final ResultPoint[] locateCorners() throws NotFoundException {

    // Works on copies so the start box in the fields stays as it was.
    int localLeft = left;
    int localRight = right;
    int localTop = top;
    int localBottom = bottom;

    boolean boundReached = false;
    boolean didMove = true;
    // hasMoved records whether any completed pass crossed a black line; the found flags stay set
    // across passes.
    boolean hasMoved = false;

    boolean foundOnRight = false;
    boolean foundOnBottom = false;
    boolean foundOnLeft = false;
    boolean foundOnTop = false;

    // Push each border outwards while it still crosses a black point
    while (didMove) {
      didMove = false;

      // Go right until the right border is white
      boolean rightBorderBlack = true;
      // Until this side has seen black it also steps over white columns, so it first travels out
      // to the code and then across it; after that only black columns push it. Example: from right
      // 55, white columns 55..59 move it to 60, black columns 60..70 move it to 71, and a white
      // column 71 stops it there.
      while ((rightBorderBlack || !foundOnRight) && localRight < width) {
        rightBorderBlack = scanForBlack(localTop, localBottom, localRight, false);
        if (rightBorderBlack) {
          localRight++;
          foundOnRight = true;
          // Only black crossings set didMove, so the outer loop repeats only when some side grew
          // on black.
          didMove = true;
        } else if (!foundOnRight) {
          localRight++;
        }
      }

      // A side that runs off the image ends the search and the code is treated as not found.
      if (localRight >= width) {
        boundReached = true;
        break;
      }

      // Go down until the bottom border is white
      boolean bottomBorderBlack = true;
      // The bottom border spans the already widened left..right range, which is why the outer loop
      // must run again whenever any side moved.
      while ((bottomBorderBlack || !foundOnBottom) && localBottom < height) {
        bottomBorderBlack = scanForBlack(localLeft, localRight, localBottom, true);
        if (bottomBorderBlack) {
          localBottom++;
          foundOnBottom = true;
          didMove = true;
        } else if (!foundOnBottom) {
          localBottom++;
        }
      }

      if (localBottom >= height) {
        boundReached = true;
        break;
      }

      // Go left until the left border is white
      boolean leftBorderBlack = true;
      while ((leftBorderBlack || !foundOnLeft) && localLeft >= 0) {
        leftBorderBlack = scanForBlack(localTop, localBottom, localLeft, false);
        if (leftBorderBlack) {
          localLeft--;
          foundOnLeft = true;
          didMove = true;
        } else if (!foundOnLeft) {
          localLeft--;
        }
      }

      if (localLeft < 0) {
        boundReached = true;
        break;
      }

      // Go up until the top border is white
      boolean topBorderBlack = true;
      while ((topBorderBlack || !foundOnTop) && localTop >= 0) {
        topBorderBlack = scanForBlack(localLeft, localRight, localTop, true);
        if (topBorderBlack) {
          localTop--;
          foundOnTop = true;
          didMove = true;
        } else if (!foundOnTop) {
          localTop--;
        }
      }

      if (localTop < 0) {
        boundReached = true;
        break;
      }

      if (didMove) {
        hasMoved = true;
      }
    }

    // Fails when any side reached the image edge or no pass crossed black.
    if (boundReached || !hasMoved) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint minPatternPoint = null;
    // The box width also bounds the cuts along the vertical sides.
    int maxOffset = localRight - localLeft;

    // Each cut joins (localLeft, localBottom - i) to (localLeft + i, localBottom), a 45-degree
    // line i pixels in from the bottom-left corner; i grows until a cut meets black. Example: left
    // 40, bottom 80, i 3 probes from (40,77) toward (43,80).
    for(int i = 1; minPatternPoint == null && i < maxOffset; i++) {
      minPatternPoint = findEdgePoint(localLeft, localBottom - i, localLeft + i, localBottom);
    }

    if (minPatternPoint == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint topLeftCorner = null;

    // Same sweep from the top-left corner, from the left border toward the top border.
    for(int i = 1; topLeftCorner == null && i < maxOffset; i++) {
      topLeftCorner = findEdgePoint(localLeft, localTop + i, localLeft + i, localTop);
    }

    if (topLeftCorner == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint topRightCorner = null;

    // The right-hand corners mirror the sweep, moving left from localRight.
    for(int i = 1; topRightCorner == null && i < maxOffset; i++) {
      topRightCorner = findEdgePoint(localRight, localTop + i, localRight - i, localTop);
    }

    if (topRightCorner == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint maxPatternPoint = null;

    for(int i = 1; maxPatternPoint == null && i < maxOffset; i++) {
      maxPatternPoint = findEdgePoint(localRight, localBottom - i, localRight - i, localBottom);
    }

    if (maxPatternPoint == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    float tlX = topLeftCorner.getX();
    float tlY = topLeftCorner.getY();
    float blX = minPatternPoint.getX();
    float blY = minPatternPoint.getY();
    float trX = topRightCorner.getX();
    float trY = topRightCorner.getY();
    float brX = maxPatternPoint.getX();
    float brY = maxPatternPoint.getY();

    float marginBetween = 1.0f;

    // Left half: top-left moves by (-1,+1), bottom-left by (+1,+1), top-right by (-1,-1),
    // bottom-right by (+1,-1). Otherwise each point moves one pixel toward the inside of the box:
    // top-left (+1,+1), bottom-left (+1,-1), top-right (-1,+1), bottom-right (-1,-1).
    if (brX < width / 2.0f) {
      // left side
      tlX -= marginBetween;
      tlY += marginBetween;

      blX += marginBetween;
      blY += marginBetween;

      trX -= marginBetween;
      trY -= marginBetween;

      brX += marginBetween;
      brY -= marginBetween;
    } else {
      // right side
      tlX += marginBetween;
      tlY += marginBetween;

      blX += marginBetween;
      blY -= marginBetween;

      trX -= marginBetween;
      trY += marginBetween;

      brX -= marginBetween;
      brY -= marginBetween;
    }

    // Order is top-left, bottom-left, top-right, bottom-right; minPatternPoint supplies the
    // bottom-left and maxPatternPoint the bottom-right.
    return new ResultPoint[] { new ResultPoint(tlX, tlY),
      new ResultPoint(blX, blY),
      new ResultPoint(trX, trY),
      new ResultPoint(brX, brY) };
  }
}

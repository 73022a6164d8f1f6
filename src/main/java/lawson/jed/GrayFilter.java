/*
 * Scales each pixel's red, green and blue by a darkness factor while keeping alpha, so the default
 * 0.75 dims colors and factors above 1 brighten them, capped at 255.
 */
package lawson.jed;

import java.awt.image.RGBImageFilter;

/**
 * Filter that reduces intensity of colors.
 */
public class GrayFilter extends RGBImageFilter
{
  private float darkness = 0.75f;

  public GrayFilter()
  {
		canFilterIndexColorModel = true;
  }


  public GrayFilter(float darkness)
  {
    this();

    this.darkness = darkness;
  }


  public int filterRGB(int x, int y, int rgb)
  {
    int r = (rgb & 0x00ff0000) >> 16;
    int g = (rgb & 0x0000ff00) >> 8;
    int b =  rgb & 0x000000ff;

    r = (int)(r * darkness);
    // The cap only matters when darkness exceeds 1; for example, 200 * 1.5 gives 300, which is
    // stored as 255.
    if(r > 255) r = 255;

    g = (int)(g * darkness);
    if(g > 255) g = 255;

    b = (int)(b * darkness);
    if(b > 255) b = 255;

    rgb = (rgb & 0xff000000) | (r << 16) | (g << 8) | b;

    return rgb;
  }
}

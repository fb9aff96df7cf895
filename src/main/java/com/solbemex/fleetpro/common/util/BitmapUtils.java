/*
 * Bitmap helpers that draw with Canvas and Porter-Duff modes into freshly created bitmaps. They
 * make framed rounded icons, tilted and stacked photo effects, rounded-corner clips, a scaled
 * overlay with a caption, and Base64 JPEG text. makeRoundedIcon(Drawable) changes the drawable's
 * bounds.
 */
package com.solbemex.fleetpro.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public class BitmapUtils {

    /**
     * Builds a radic-square icon in two stages: the drawable clipped to a rounded shape, then a
     * frame ring drawn over it. For radic 90, the corner radius is 90/18 = 5 px and the ring width
     * is 90/15 = 6 px. radic must be positive, since createBitmap rejects zero or negative sizes.
     */
    public static Bitmap makeRoundedIcon(Drawable src, final int radic) {
			Bitmap targetImage = Bitmap.createBitmap(radic, radic, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(targetImage);
			RectF rect = new RectF(0, 0, radic, radic);
			final float roundPx = radic / 18f;
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.RED);
			c.drawRoundRect(rect, roundPx, roundPx, paint);
			// With SRC_IN on the layer paint, restoring the layer keeps only the drawable's pixels
			// that lie over the red rounded shape already drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			src.setBounds(0, 0, radic, radic);
			c.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
			src.draw(c);
			c.restore();

			// frame: the outer rounded rect minus an inset rounded rect
			final float offsetPx = radic / 15f;
			paint = null;
			Bitmap output = Bitmap.createBitmap(radic, radic, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			RectF rectm = new RectF(offsetPx, offsetPx, radic - offsetPx, radic - offsetPx);

			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.RED);
			canvas.drawRoundRect(rectm, roundPx, roundPx, paint);

			Paint m = new Paint(Paint.ANTI_ALIAS_FLAG);
			// SRC_OUT keeps the green outer shape only where the inner red shape is absent. This
			// leaves a green ring between the two outlines and a transparent inside.
			m.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
			m.setColor(Color.GREEN);
			canvas.drawRoundRect(rect, roundPx, roundPx, m);

			// The ring is composited with the default mode, so it covers the icon's edge and the
			// inside stays visible.
			c.drawBitmap(output, 0, 0, null);
			output = null;
			canvas = null;
			return targetImage;
	}

  /**
   * make rounded <Bitmap> icon by input <Bitmap>
   *
   * @param src the source <Bitmap>
   * @param radic The desired icon's squared dimensions
   * @return The new rounded icon
   */
  public static Bitmap makeRoundedIcon(Bitmap src, final int radic) {
    return makeRoundedIcon(new BitmapDrawable(src), radic);
  }

  /**
   * Makes a stacked-photos look. A white card the size of src is rotated by -8 and +8 degrees
   * about its centre, both cards are drawn, and src is drawn unrotated and centred on top. Rotated
   * bounds grow: a 100x100 card becomes about 113x113, so src lands about 6 px in.
   */
  public static Bitmap makeStackedPhoto(Bitmap src) {
    Matrix m = new Matrix();
    Bitmap bolt = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvasde = new Canvas(bolt);
    Paint b = new Paint();
    b.setColor(Color.WHITE);
    RectF frameSize = new RectF(0, 0, src.getWidth(), src.getHeight());
    canvasde.drawRect(frameSize, b);
    m.setRotate(-8f, src.getWidth() / 2, src.getHeight() / 2 );
    Bitmap bitLeft = Bitmap.createBitmap(bolt, 0, 0, src.getWidth(), src.getHeight(), m, true);
    m.setRotate(8f, src.getWidth() / 2, src.getHeight() / 2 );
    Bitmap bitRight = Bitmap.createBitmap(bolt, 0, 0, src.getWidth(), src.getHeight(), m, true);

    Bitmap output = Bitmap.createBitmap(bitLeft.getWidth(), bitLeft.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    Paint clearSolice = new Paint(Paint.ANTI_ALIAS_FLAG);
    clearSolice.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    canvas.drawBitmap(bitRight, 0, 0, new Paint());
    canvas.drawBitmap(bitLeft, 0, 0, new Paint());
    // The offsets use bitRight's size. The two cards match in size because their angles differ
    // only in sign.
    canvas.drawBitmap(src, (bitRight.getWidth() - src.getWidth())/2, (bitRight.getHeight() - src.getHeight())/2, new Paint());
    return output;
  }

	/**
	 * Adds a 2 px white border, so a 100x100 src gives a 104x104 card. The card rotated 8 degrees
	 * becomes the base and result, and the 5-degree copy is drawn onto it at the origin. The
	 * unrotated card is then drawn at vertical offsets 4 and 10.
	 */
	public static Bitmap makeTiltedPhoto(Bitmap src, int boundLength) {
		Bitmap bolt = Bitmap.createBitmap(src.getWidth() + 4, src.getHeight() + 4, Bitmap.Config.ARGB_8888);
		Canvas canvasde = new Canvas(bolt);
		Paint b = new Paint();
		b.setColor(Color.WHITE);
		canvasde.drawRect(0, 0, src.getWidth() + 4, src.getHeight() + 4, b);

		canvasde.drawBitmap(src, 2, 2, new Paint());
		canvasde.save(Canvas.ALL_SAVE_FLAG);
		canvasde.restore();

		Matrix m = new Matrix();
		// Without a pivot the turn is about the origin; createBitmap shifts the rotated bounds
		// back to start at 0,0.
		m.setRotate(8);
		Bitmap bitRight = Bitmap.createBitmap(bolt, 0, 0, bolt.getWidth(), bolt.getHeight(), m, true);
		m.setRotate(5);
		Bitmap bitLeft = Bitmap.createBitmap(bolt, 0, 0, bolt.getWidth(), bolt.getHeight(), m, true);

		b = null;
		m = null;

		Canvas canvas = new Canvas(bitRight);
		canvas.drawBitmap(bitLeft, 0, 0, new Paint());

		canvas.drawBitmap(bolt, 0, 4, new Paint());
		canvas.drawBitmap(bolt, 0, 10, new Paint());
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		bitLeft = null;
		bolt = null;
		canvas = null;
		canvasde = null;
		return bitRight;
	}

  /**
   * Clips to a rounded rectangle with a fixed 5 px radius. The mask is drawn over a copy of the
   * image with DST_IN, which keeps image pixels only where the mask is opaque, so the corners turn
   * transparent.
   */
  public static Bitmap roundCorners(Bitmap bitmap){
    int imageWidth = bitmap.getWidth();
    int imageHeight = bitmap.getHeight();

    // create mask
    Bitmap mask = Bitmap.createBitmap(
        imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(mask);
    Paint xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    xferPaint.setColor(Color.RED);
    int cornerRadius = 5;//pixels
    RectF myRect = new RectF(0, 0, imageWidth, imageHeight);

    canvas.drawRoundRect(myRect, cornerRadius, cornerRadius, xferPaint);
    xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

    Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    canvas = new Canvas(result);
    canvas.drawBitmap(bitmap, 0, 0, null);
    canvas.drawBitmap(mask, 0, 0, xferPaint);

    return result;
  }

  /**
   * Same rounded clip as the two-argument form with a fixed 12 px radius. SRC_IN takes colour from
   * bmp inside the dark shape only. A null bitmap returns null.
   */
  public static Bitmap makeRoundedRect(Bitmap bmp) {

    if (bmp == null) return null;

    Bitmap output
        = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    final int color = 0xff424242;
    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
    final RectF rectF = new RectF(rect);
    final float roundPx = 12;

    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    // Identical source and destination rects copy the bitmap without scaling.
    canvas.drawBitmap(bmp, rect, rect, paint);

    return output;
  }


  /**
   * Uses the caller's radius in pixels; the white fill never shows because SRC_IN keeps bmp's
   * colours. A radius of 0 gives an unclipped copy.
   */
  public static Bitmap makeRoundedRect(Bitmap bmp, int round) {
    
    if (bmp == null) return null;

    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
    final RectF rectF = new RectF(rect);

    Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    canvas.drawARGB(0, 0, 0, 0);

    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    canvas.drawRoundRect(rectF, round, round, paint);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bmp, rect, rect, paint);

    return output;
  }

  /**
   * make <Bitmap> image by src and overLay
   *
   * @param src the background <Bitmap>
   * @param overLay the <Bitmap> drawn over src
   * @param caption caption of image
   * @param overLayWithCenter Specify this to overlay on center
   * @param factor size of overLay relative to the width of src
   * @return The combined image, or overLay if src or overLay is null
   */
  public static Bitmap overlayCaption(Bitmap src, Bitmap overLay, String caption, boolean overLayWithCenter, float factor) {
    if(src == null || overLay == null) {
      return overLay;
    }
    Bitmap targetImage = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = null;
    try {
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      int w = overLay.getWidth();
      int h = overLay.getHeight();
      // Scales the overlay so its longer side equals factor times the src width. For example, with
      // src 200 wide, factor 0.7 and a 280x140 overlay, size is 140 and scale is 0.5, giving
      // 140x70.
      float size = src.getWidth()*factor;
      float scale = size/Math.max(w, h);
      Matrix matrix = new Matrix();
      matrix.setScale(scale, scale);
      overLay = Bitmap.createBitmap(overLay, 0, 0, overLay.getWidth(), overLay.getHeight(), matrix, true);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
      canvas = new Canvas(targetImage);
      int left = (src.getWidth() - overLay.getWidth())/2;
      // By default the overlay sits 10 px above centre and the caption goes 20 px below it. The
      // centred flag drops the shift and puts the caption's baseline at the overlay's top edge.
      int top = (src.getHeight() - overLay.getHeight())/2 - 10;
      if(overLayWithCenter) {
        left = (src.getWidth() - overLay.getWidth())/2;
        top = (src.getHeight() - overLay.getHeight())/2;
      }
      canvas.drawBitmap(src, 0, 0, null);
      canvas.drawBitmap(overLay, left, top, paint);
      if (caption != null) {
        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(AppUtils.spToPx(14));
        float textWidth = textPaint.measureText(caption);
        if ( overLayWithCenter ) {
          // The text is centred on left + size/2, which is the overlay's centre when its width is
          // the longer side.
          canvas.drawText(caption, left + size/2 - textWidth/2, top, textPaint);
        } else {
          canvas.drawText(caption, left + size/2 - textWidth/2, top + overLay.getHeight() + 20, textPaint);
        }
      }
    }catch (Exception e) {
      // Failures are only logged, and targetImage is still returned, possibly blank or partly
      // drawn.
      e.printStackTrace();
    }
    return targetImage;
  }

  public static Bitmap overlayCaption(Bitmap src, Bitmap overLay, String caption, boolean overLayWithCenter) {
    return overlayCaption(src, overLay, caption, overLayWithCenter, 0.7f);
  }

	/**
	 * Encode a bitmap image to BASE64 string. 
	 */
	public static String encodeToBase64(Bitmap image) {
		// JPEG bytes are encoded with NO_WRAP, so the text has no line breaks.
		return image == null ? null : Base64.encodeToString(AppUtils.bitmapToJpegBytes(image), Base64.NO_WRAP);
	}

}

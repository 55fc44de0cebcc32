/*
 * Produces a blurred, downscaled copy of a bitmap with RenderScript's intrinsic blur. applyBlur
 * clamps the radius, shrinks the image to 40% (1000x500 gives 400x200, and the result keeps that
 * size), blurs from one Allocation into another, copies the pixels out and destroys all four
 * RenderScript objects it created.
 */
package app.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {
	/**
	 * Shared by all instances; each call with a nonzero radius overwrites it with the clamped
	 * value.
	 */
	public static float BLUR_RADIUS = 5;
	
	public Bitmap applyBlur(Context context,Bitmap originalBitmap, float radius) {

		if (originalBitmap == null)
			return null;

		// A zero radius returns the same bitmap object, unscaled; otherwise the radius is held to
		// 1 to 25, so 0.5 becomes 1 and 30 becomes 25.
		if (radius == 0)
			return originalBitmap;
		if(radius < 1)
			radius = 1;
		if(radius > 25)
			radius = 25;

		BLUR_RADIUS = radius;

		final float scaleFactor = (float)0.4;
		final int width = Math.round(originalBitmap.getWidth()
				* scaleFactor);
		final int height = Math.round(originalBitmap.getHeight()
				* scaleFactor);

		Bitmap inputBitmap = Bitmap.createScaledBitmap(originalBitmap, width,
				height, false);
		Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

		// Initialize RenderScript
		final RenderScript renderScript = RenderScript.create(context);
		final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(
				renderScript, Element.U8_4(renderScript));
		final Allocation inAlloc = Allocation.createFromBitmap(renderScript,
				inputBitmap);
		final Allocation outAlloc = Allocation.createFromBitmap(renderScript,
				outputBitmap);

		// Set the radius of the blur
		blurScript.setRadius(BLUR_RADIUS);

		// Perform the Renderscript
		blurScript.setInput(inAlloc);
		blurScript.forEach(outAlloc);

		// Copy the final bitmap created by the out Allocation to
		// the outBitmap
		outAlloc.copyTo(outputBitmap);
		inAlloc.destroy();
		outAlloc.destroy();
		blurScript.destroy();
		renderScript.destroy();

		return outputBitmap;

	}
}

/*
 * Extracts a color swatch from a bitmap with the AndroidX Palette library and chooses the profile
 * by a numeric code.
 */
package com.norronia.acoustics.util;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

public class PaletteSwatches
{
	public static Palette.Swatch pickSwatch(Bitmap bitmap, int paletteType)
	{
		Palette.Swatch swatch = null;
		// generate() runs synchronously, so the calling thread blocks while the bitmap is
		// analysed.
		Palette palette = new Palette.Builder(bitmap).generate();
		if (palette != null)
		{
			switch (paletteType)
			{
				case 0:
					swatch = palette.getVibrantSwatch();
					//0：Vibrant
					break;
				case 1:
					swatch = palette.getLightVibrantSwatch();
					//1：LightVibrant
					break;
				case 2:
					swatch = palette.getDarkVibrantSwatch();
					//2：DarkVibrant
					break;
				case 3:
					swatch = palette.getMutedSwatch();
					//3：Muted
					break;
				case 4:
					swatch = palette.getLightMutedSwatch();
					//4：LightMuted
					break;
				case 5:
					swatch = palette.getDarkMutedSwatch();
					//5：DarkMuted
					break;
			}
			// An unknown code, or a profile the image lacks, falls back to Vibrant; that can also
			// be null, so callers must handle a null result.
			if (swatch == null)
			{
				swatch = palette.getVibrantSwatch();
			}
		}
		return swatch;
	}
}

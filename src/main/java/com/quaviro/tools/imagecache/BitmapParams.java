/*
 * Immutable pair of an int type and a cut flag; the one-argument constructor sets the flag to
 * false.
 */
package com.quaviro.tools.imagecache;

/**
 * How a screen asks for an image: its list type and its cut flag, kept with the request; the
 * fetcher shows the whole picture for every type.
 */
public class BitmapParams {
	public final int type;
	public final boolean is2Cut;

	public BitmapParams(int type) {
		this(type, false);
	}

	public BitmapParams(int type, boolean is2Cut) {
		this.type = type;
		this.is2Cut = is2Cut;
	}
}

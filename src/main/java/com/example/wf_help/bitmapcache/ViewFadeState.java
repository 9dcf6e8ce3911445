/*
 * Per-view display state: loading and error resource ids, which BitmapLoader also uses as decode
 * dimensions, a fade-in animation and a loaded flag.
 */
package com.example.wf_help.bitmapcache;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class ViewFadeState {

	private int loadingResId;
	private int errorResId;
	private Drawable loadingDrawable;
	private Drawable errorDrawable;
	private Animation animation;
	private int loadedFlag;

	public ViewFadeState() {
		// Always null here, so each instance starts with a fade from transparent to opaque.
		if (animation == null) {
			animation = new AlphaAnimation(0, 1);
		}
	}

	public final int getLoadingResId() {
		return loadingResId;
	}

	public final void setLoadingResId(int loadingResId) {
		this.loadingResId = loadingResId;
	}

	public final int getErrorResId() {
		return errorResId;
	}

	public final void setErrorResId(int errorResId) {
		this.errorResId = errorResId;
	}

	public final Animation getAnimation() {
		return animation;
	}

	/**
	 * Afterwards getAnimation returns null.
	 */
	public final void clearAnimation() {
		this.animation = null;
	}

	/**
	 * 0 until markLoaded sets it to 1; nothing resets it.
	 */
	public final int getLoadedFlag() {
		return loadedFlag;
	}

	public final void markLoaded() {
		this.loadedFlag = 1;
	}

	public final Drawable getErrorDrawable() {
		return errorDrawable;
	}

	public final Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

}

/*
 * A 400 ms flip that scales horizontally about the from view's centre and swaps which view is
 * visible once, at the halfway point.
 */
package com.BrasaLor.SecretVideoRecorder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a control over: the first view narrows to its edge, the second widens back.
 */
public class ToggleAnimation extends Animation {

	View fromView, toView;
	boolean swapped = false;

	public ToggleAnimation(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(400);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime >= 0.5f && !swapped) {
			swapped = true;
			fromView.setVisibility(View.INVISIBLE);
			toView.setVisibility(View.VISIBLE);
		}
		// The scale is |1 - 2t|: 1 at t=0, 0.5 at 0.25, 0 at 0.5 and 1 again at t=1, so the swap
		// happens while the width is near zero.
		t.getMatrix().setScale(Math.abs(1 - 2 * interpolatedTime), 1, fromView.getWidth() / 2f, 0);
	}
}

/*
 * Flips a view half a turn about a given pivot over 800 ms, around the Y axis or, if asked, the X
 * axis, and reports each frame's progress to an optional listener. The framework calls initialize
 * before applyTransformation, and that order matters because the Camera used for the 3D rotation
 * is created there.
 */
package com.telbevia.game.ninjarushpk.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation
{
	private final float centerX;
	private final float centerY;
	private Camera camera;
	private final boolean clockwise;
	private FlipProgressListener listener;
	private boolean rotateY = true;

	public FlipAnimation(float cx, float cy, boolean isClockwise, boolean aroundY)
	{
		rotateY = aroundY;
		centerX = cx;
		centerY = cy;
		clockwise = isClockwise;
		// Default length; callers can still change it with setDuration.
		setDuration(800L);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		// Created here rather than in the constructor; applyTransformation relies on it being set.
		camera = new Camera();
	}

	public final void setListener(FlipProgressListener fliplistener)
	{
		listener = fliplistener;
	}

	// Half turn around the center; past the midpoint the angle is shifted by 180 so the view is not mirrored,
	// and the depth offset peaks at the midpoint.
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation)
	{
		if (listener != null)
		{
			// Runs before the matrix is built, once per frame, with the interpolated time.
			listener.onProgress(interpolatedTime);
		}
		float fullTurn = 0.0F;
		if (clockwise)
		{
			// Clockwise turns to +180 degrees, otherwise to -180.
			fullTurn = 180F;
		} else
		if (!clockwise)
		{
			fullTurn = -180F;
		}
		float degrees = fullTurn * interpolatedTime + 0.0F;
		boolean pastHalf;
		float depth;
		Matrix matrix;
		if (interpolatedTime > 0.5F)
		{
			pastHalf = true;
		} else
		{
			pastHalf = false;
		}
		if (pastHalf)
		{
			// E.g. clockwise at t = 0.75: 135 - 180 = -45 degrees.
			degrees -= 180F;
		}
		// E.g. t = 0.25 gives 77.5, t = 0.5 gives 155, and both ends give 0.
		depth = (0.5F - Math.abs(interpolatedTime - 0.5F)) * 310F;
		matrix = transformation.getMatrix();
		camera.save();
		camera.translate(0.0F, 0.0F, depth);
		if (rotateY)
		{
			camera.rotateY(degrees);
			
		} else
		{
			camera.rotateX(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting before and after makes the camera rotation happen about (centerX, centerY)
		// instead of the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}

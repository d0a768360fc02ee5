package com.telbevia.game.ninjarushpk.anim;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlipAnimationTest {

	@Test
	public void turnsAboutItsCenterAndReportsProgress() {
		final List<Float> progress = new ArrayList<Float>();
		FlipAnimation flip = new FlipAnimation(160f, 25f, true, true);
		flip.setListener(new FlipProgressListener() {
			public void onProgress(float p) {
				progress.add(p);
			}
		});
		assertEquals(800L, flip.getDuration());
		flip.setInterpolator(new LinearInterpolator());
		flip.initialize(320, 50, 320, 50);
		flip.setStartTime(0);
		Transformation t = new Transformation();
		assertTrue(flip.getTransformation(200, t));
		assertEquals(0.25f, progress.get(0), 0.001f);
		assertEquals("[translate -160.0 -25.0]", shadowOf(t.getMatrix()).getPreOperations().toString());
		assertEquals("[translate 160.0 25.0]", shadowOf(t.getMatrix()).getPostOperations().toString());
		assertFalse(flip.getTransformation(900, t));
		assertEquals(1f, progress.get(1), 0.001f);
	}
}

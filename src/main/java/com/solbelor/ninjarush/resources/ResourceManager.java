/*
 * Holds the game's shared assets in public static fields and maps, filled by two loaders.
 * shortload takes the GL handle and creates the menu, rank and PK background textures and four
 * fonts directly on the hardware. load picks the device language, loads the in-game backgrounds
 * and five sprite-sheet textures, builds named texture regions from matching JSON files, and fills
 * the music and sound maps. getArray then looks up regions by name, so it depends on load having
 * run first.
 */
package com.solbelor.ninjarush.resources;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solbelor.glengine3d.engine.audio.AudioCenter;
import com.solbelor.glengine3d.engine.audio.Music;
import com.solbelor.glengine3d.engine.audio.Sound;
import com.solbelor.glengine3d.engine.world3d.node.text.font.Font;
import com.solbelor.glengine3d.engine.world3d.node.text.font.FontManager;
import com.solbelor.glengine3d.opengl.texture.Texture;
import com.solbelor.glengine3d.opengl.texture.TextureManager;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.telbevia.game.ninjarushpk.lenovo.R;

import java.util.HashMap;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class ResourceManager
{
	/**
	 * Short effects keyed by name, such as "jump" or "sword"; entries are added only in load.
	 */
	public static HashMap<String, Sound> soundsMap = new HashMap<String, Sound>();
	/**
	 * Clips created through createMusic rather than createSound, keyed "bg", "run" and "wind".
	 */
	public static HashMap<String, Music> musicsMap = new HashMap<String, Music>();
	/**
	 * Stays null until load assigns it, so getArray throws a NullPointerException if called
	 * earlier.
	 */
	public static HashMap<String, TextureRegion> textureMap;
	
	public static Texture menuBg;
	
	public static Texture bg1;
	public static Texture bg2;
	public static Texture overbg;
	public static Texture pkViewBg;
	public static Texture rankListViewBg;
	public static Texture pkLoadingViewBg;
	public static Font font;
	public static Font font2;	
	public static Font fontPKSearing;
	public static Font fontPKRemainTime;
	
	/**
	 * Null until load sets it from the default locale; shortload does not read or set it.
	 */
	public static String language = null;
	
	/**
	 * Needs the GL handle because these textures and font atlases go straight to the hardware;
	 * each font uses a 1024 by 512 atlas.
	 */
	public static void shortload(GL10 gl, Context context)
	{		
		menuBg = TextureManager.getInstance().loadBitmapDirectToHardWare(gl, context.getResources(), R.drawable.menubg);
		rankListViewBg = TextureManager.getInstance().loadBitmapDirectToHardWare(gl, context.getResources(), R.drawable.rankbg);
		pkViewBg = TextureManager.getInstance().loadBitmapDirectToHardWare(gl, context.getResources(), R.drawable.pkbg);
		pkLoadingViewBg = TextureManager.getInstance().loadBitmapDirectToHardWare(gl, context.getResources(), R.drawable.blankbg);
		
		Paint p = new Paint();
		// The main font comes from the bundled "b.ttf" asset at size 50, while the other three use
		// the system monospace typeface.
		Typeface tp = Typeface.createFromAsset(context.getAssets(), "b.ttf");
		p.setTextSize(50);
		p.setTypeface(tp);		
		ResourceManager.font = FontManager.getInstance().createFontDirectToHardware(p, 1024, 512, gl);
		// Only this font pre-builds glyphs here: both letter cases, '!', ',', '.' and space.
		ResourceManager.font.createLetters("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ!,. ");
		
		Paint p2 = new Paint();
		Typeface tp2 = Typeface.create("monospace", Typeface.NORMAL);
		p2.setTextSize(28);
		p2.setTypeface(tp2);
		// font2 and fontPKRemainTime share the same typeface and size 28 and differ only in the
		// red color set below.
		ResourceManager.font2 = FontManager.getInstance().createFontDirectToHardware(p2, 1024, 512, gl);
		
		Paint p3 = new Paint();
		Typeface tp3 = Typeface.create("monospace", Typeface.NORMAL);
		p3.setTextSize(40);
		p3.setTypeface(tp3);
		// A larger size of 40 than the other monospace fonts.
		ResourceManager.fontPKSearing = FontManager.getInstance().createFontDirectToHardware(p3, 1024, 512, gl);
		
		Paint p4 = new Paint();
		Typeface tp4 = Typeface.create("monospace", Typeface.NORMAL);
		p4.setTextSize(28);
		p4.setTypeface(tp4);
		p4.setColor(Color.RED);
		ResourceManager.fontPKRemainTime = FontManager.getInstance().createFontDirectToHardware(p4, 1024, 512, gl);
	}
	
	public static void load(final Context context)
	{
		// Locale.getLanguage gives the language code alone, so any Chinese locale such as zh_CN or
		// zh_TW yields "zh".
		language = Locale.getDefault().getLanguage();
		
		ResourceManager.bg1 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.bg0_1);
		ResourceManager.bg2 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.bg0_2);
		ResourceManager.overbg = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.overbg);
		
		// Five sheet textures, each paired with one JSON region file below.
		Texture ninja = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ninja);
		Texture ui = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui);
		Texture ui20 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui20);
		Texture ui21 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui21);
		Texture ui22 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui22);
		
		String json = "ninja.json";
		String jsonui = null;
		
		// Only the main UI sheet has a localized layout; ui20, ui21, ui22 and ninja use one file
		// for every language.
		if(language.equalsIgnoreCase("zh"))
		{
			jsonui ="ui-zh.json";
		}else{
			jsonui = "ui.json";
		}
		
		String jsonui20 = "ui20.json";
		String jsonui21 = "ui21.json";
		String jsonui22 = "ui22.json";
		
		// Both arrays are built in the same order, so entry i of jsonfiles sits beside texture i;
		// add a new sheet at the same index in both.
		String[] jsonfiles = {json, jsonui, jsonui20, jsonui21, jsonui22};
		Texture[] textures = {ninja, ui, ui20, ui21, ui22};

		// Replaces the whole map on each call to load.
		ResourceManager.textureMap = TextureManager.getInstance().createRegions(context, jsonfiles, textures);
		
		// HashMap.put replaces an existing key, so calling load again swaps in new clips under the
		// same names.
		ResourceManager.musicsMap.put("bg", AudioCenter.getInstance().createMusic(context, R.raw.bg));
		ResourceManager.soundsMap.put("changed", AudioCenter.getInstance().createSound(context, R.raw.changed));
		ResourceManager.soundsMap.put("changing", AudioCenter.getInstance().createSound(context, R.raw.changing));
		ResourceManager.soundsMap.put("dead", AudioCenter.getInstance().createSound(context, R.raw.dead));	
		ResourceManager.soundsMap.put("eat", AudioCenter.getInstance().createSound(context, R.raw.eat));
		ResourceManager.soundsMap.put("enemy_die", AudioCenter.getInstance().createSound(context, R.raw.enemy_die));
		ResourceManager.soundsMap.put("hurt", AudioCenter.getInstance().createSound(context, R.raw.hurt));
		ResourceManager.soundsMap.put("jump", AudioCenter.getInstance().createSound(context, R.raw.jump));
		ResourceManager.soundsMap.put("land", AudioCenter.getInstance().createSound(context, R.raw.land));
		ResourceManager.musicsMap.put("run", AudioCenter.getInstance().createMusic(context, R.raw.run));
		ResourceManager.soundsMap.put("shoot", AudioCenter.getInstance().createSound(context, R.raw.shoot));
		ResourceManager.soundsMap.put("sword", AudioCenter.getInstance().createSound(context, R.raw.sword));
		ResourceManager.musicsMap.put("wind", AudioCenter.getInstance().createMusic(context, R.raw.wind));
		ResourceManager.soundsMap.put("woop", AudioCenter.getInstance().createSound(context, R.raw.woop));
	}
	
	/**
	 * Returns regions in argument order; a name missing from textureMap leaves null at that slot,
	 * and no arguments give an empty array, e.g. getArray("a", "b") has length 2.
	 */
	public static TextureRegion[] getArray(String... strs)
	{
		int len = strs.length;
		TextureRegion[] array = new TextureRegion[len];
		
		for(int index = 0; index < len; ++index)
		{
			array[index] = ResourceManager.textureMap.get(strs[index]);
		}
		
		return array;
	}
}

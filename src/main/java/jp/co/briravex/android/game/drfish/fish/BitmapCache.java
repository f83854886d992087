/*
 * A single shared instance holds the fish bitmaps in a map under fixed string keys. setHost must
 * come before loadBitmaps, because loading, scaling and recycling all go through the host.
 * loadBitmaps first frees any earlier set and then fills 28 entries. The ten child entries are the
 * blue and red fish drawables, loaded again and shrunk to half size. release recycles the same 28
 * keys and then drops the host, so getBitmap is only usable between loadBitmaps and release.
 */
package jp.co.briravex.android.game.drfish.fish;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.HashMap;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.R;

public class BitmapCache {
	/**
	 * シングルトンインスタンス
	 */
	private static final BitmapCache INSTANCE = new BitmapCache();
	
	/**
	 * ビットマップを保持する
	 */
	private HashMap bitmaps;
	
	/**
	 * 画像変形に使うMatrix
	 * @see #scaleBitmap
	 */
	private Matrix scaleMatrix;
	
	/**
	 * キャッシュ済みの画像を開放
	 */
	private void clearBitmaps() {
		// Recycles by the same keys loadBitmaps fills, so a key added there must also be added
		// here or its bitmap is left unrecycled.
		if (bitmaps != null) {
			host.recycleBitmap((Bitmap)bitmaps.get("Egg"));
			host.recycleBitmap((Bitmap)bitmaps.get("Egg2_1"));
			host.recycleBitmap((Bitmap)bitmaps.get("Egg2_2"));
			host.recycleBitmap((Bitmap)bitmaps.get("Baby_c"));
			host.recycleBitmap((Bitmap)bitmaps.get("Baby_l1"));
			host.recycleBitmap((Bitmap)bitmaps.get("Baby_l2"));
			host.recycleBitmap((Bitmap)bitmaps.get("Baby_r1"));
			host.recycleBitmap((Bitmap)bitmaps.get("Baby_r2"));
			host.recycleBitmap((Bitmap)bitmaps.get("Blue_child_c"));
			host.recycleBitmap((Bitmap)bitmaps.get("Blue_child_l1"));
			host.recycleBitmap((Bitmap)bitmaps.get("Blue_child_l2"));
			host.recycleBitmap((Bitmap)bitmaps.get("Blue_child_r1"));
			host.recycleBitmap((Bitmap)bitmaps.get("Blue_child_r2"));
			host.recycleBitmap((Bitmap)bitmaps.get("Red_child_c"));
			host.recycleBitmap((Bitmap)bitmaps.get("Red_child_l1"));
			host.recycleBitmap((Bitmap)bitmaps.get("Red_child_l2"));
			host.recycleBitmap((Bitmap)bitmaps.get("Red_child_r1"));
			host.recycleBitmap((Bitmap)bitmaps.get("Red_child_r2"));
			host.recycleBitmap((Bitmap)bitmaps.get("Blue_c"));
			host.recycleBitmap((Bitmap)bitmaps.get("Blue_l1"));
			host.recycleBitmap((Bitmap)bitmaps.get("Blue_l2"));
			host.recycleBitmap((Bitmap)bitmaps.get("Blue_r1"));
			host.recycleBitmap((Bitmap)bitmaps.get("Blue_r2"));
			host.recycleBitmap((Bitmap)bitmaps.get("Red_c"));
			host.recycleBitmap((Bitmap)bitmaps.get("Red_l1"));
			host.recycleBitmap((Bitmap)bitmaps.get("Red_l2"));
			host.recycleBitmap((Bitmap)bitmaps.get("Red_r1"));
			host.recycleBitmap((Bitmap)bitmaps.get("Red_r2"));
			bitmaps.clear();
		}
		// The matrix is dropped too, which is why loadBitmaps builds a new one before any scaling.
		bitmaps = null;
		scaleMatrix = null;
	}

	/**
	 * コンストラクタ
	 */
	private BitmapCache() {
		//なし
	}
	
	/**
	 * スケーリング
	 * @param original 元画像
	 * @param scaleX X方向の拡大率
	 * @param scaleY Y方向の拡大率
	 * @return スケーリング後画像
	 */
	private Bitmap scaleBitmap(Bitmap original, float scaleX, float scaleY) {
		//元画像のサイズを得る
		int width = original.getWidth();
		int height = original.getHeight();
		//スケーリング
		scaleMatrix.setScale(scaleX, scaleY);
		// Scales with filtering, e.g. a 64x64 image at 0.5 becomes 32x32.
		Bitmap bitmap = Bitmap.createBitmap(
			original, 
			0, 0,
			width, height,
			scaleMatrix,
			true
		);
		// The input bitmap is recycled once the copy exists, so callers must pass a bitmap they no
		// longer need.
		host.recycleBitmap(original);
		return bitmap;
	}

	/********************************************************************
	 * getter / setter
	 *******************************************************************/	
	/**
	 * インスタンスを得る
	 * @return インスタンス
	 */
	public static BitmapCache getInstance() {
		// Every caller shares this one cache, so a release from any of them empties it for all.
		return INSTANCE;
	}

	/**
	 * ハッシュマップからBitmapを引く
	 * @param key ハッシュキー
	 * @return Bitmap
	 */
	public Bitmap getBitmap(String key) {
		// Returns null for a key that was never loaded; the map itself exists only between
		// loadBitmaps and release.
		return (Bitmap)bitmaps.get(key);
	}

	/**
	 * 解放
	 */
	public void release() {
		//画像を開放
		clearBitmaps();
		// host is cleared only after clearBitmaps, which still needs it to recycle.
		host = null;
	}

	/********************************************************************
	 * for FishTank use 
	 *******************************************************************/
	/**
	 * ゲームコンテキスト
	 */
	private GameView host;

	/**
	 * ゲームコンテキストを設定する
	 * @param view ゲームコンテキスト
	 */
	public void setHost(GameView view) {
		this.host = view;
	}
		
	/**
	 * 画像をロードする
	 */
	void loadBitmaps() {
		//画像用のオブジェクトを構築
		//すでにあるなら開放しておく
		clearBitmaps();
		// The matrix must exist before the scaled child entries below call scaleBitmap.
		bitmaps = new HashMap();
		scaleMatrix = new Matrix();
		//各種の画像ロード
		bitmaps.put("Egg",			host.loadScaledBitmap(R.drawable.egg));
		bitmaps.put("Egg2_1", 		host.loadScaledBitmap(R.drawable.egg2_1));
		bitmaps.put("Egg2_2", 		host.loadScaledBitmap(R.drawable.egg2_2));
		bitmaps.put("Baby_c",		host.loadScaledBitmap(R.drawable.baby_c));
		bitmaps.put("Baby_l1",		host.loadScaledBitmap(R.drawable.baby_l1));
		bitmaps.put("Baby_l2",		host.loadScaledBitmap(R.drawable.baby_l2));
		bitmaps.put("Baby_r1",		host.loadScaledBitmap(R.drawable.baby_r1));
		bitmaps.put("Baby_r2", 		host.loadScaledBitmap(R.drawable.baby_r2));
		// Each child entry loads its own copy of the drawable, because scaleBitmap recycles the
		// bitmap it is given.
		bitmaps.put("Blue_child_c",
				scaleBitmap(host.loadScaledBitmap(R.drawable.drfish1_c), 0.5f, 0.5f)
		);
		bitmaps.put("Blue_child_l1",
				scaleBitmap(host.loadScaledBitmap(R.drawable.drfish1_l1), 0.5f, 0.5f)
		);
		bitmaps.put("Blue_child_l2",
				scaleBitmap(host.loadScaledBitmap(R.drawable.drfish1_l2), 0.5f, 0.5f)
		);
		bitmaps.put("Blue_child_r1",
				scaleBitmap(host.loadScaledBitmap(R.drawable.drfish1_r1), 0.5f, 0.5f)
		);
		bitmaps.put("Blue_child_r2",
				scaleBitmap(host.loadScaledBitmap(R.drawable.drfish1_r2), 0.5f, 0.5f)
		);
		bitmaps.put("Red_child_c",
				scaleBitmap(host.loadScaledBitmap(R.drawable.drfish2_c), 0.5f, 0.5f)
		);
		bitmaps.put("Red_child_l1",
				scaleBitmap(host.loadScaledBitmap(R.drawable.drfish2_l1), 0.5f, 0.5f)
		);
		bitmaps.put("Red_child_l2",
				scaleBitmap(host.loadScaledBitmap(R.drawable.drfish2_l2), 0.5f, 0.5f)
		);
		bitmaps.put("Red_child_r1",
				scaleBitmap(host.loadScaledBitmap(R.drawable.drfish2_r1), 0.5f, 0.5f)
		);
		bitmaps.put("Red_child_r2",
				scaleBitmap(host.loadScaledBitmap(R.drawable.drfish2_r2), 0.5f, 0.5f)
		);
		// The full-size entries are separate loads of the same drawables, unaffected by the
		// recycled copies used for the children.
		bitmaps.put("Blue_c",		host.loadScaledBitmap(R.drawable.drfish1_c));
		bitmaps.put("Blue_l1",		host.loadScaledBitmap(R.drawable.drfish1_l1));
		bitmaps.put("Blue_l2",		host.loadScaledBitmap(R.drawable.drfish1_l2));
		bitmaps.put("Blue_r1",		host.loadScaledBitmap(R.drawable.drfish1_r1));
		bitmaps.put("Blue_r2", 		host.loadScaledBitmap(R.drawable.drfish1_r2));
		bitmaps.put("Red_c",		host.loadScaledBitmap(R.drawable.drfish2_c));
		bitmaps.put("Red_l1",		host.loadScaledBitmap(R.drawable.drfish2_l1));
		bitmaps.put("Red_l2",		host.loadScaledBitmap(R.drawable.drfish2_l2));
		bitmaps.put("Red_r1",		host.loadScaledBitmap(R.drawable.drfish2_r1));
		bitmaps.put("Red_r2", 		host.loadScaledBitmap(R.drawable.drfish2_r2));
	}
}

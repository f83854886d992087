/*
 * Keeps the fish-count seek bar at a value of at least 1. Each change is shown in the settings
 * screen's text view through a formatted string resource.
 */
package jp.co.briravex.android.game.drfish;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Fish の数を設定するシークバー用リスナー
 */
class FishCountListener implements
		SeekBar.OnSeekBarChangeListener {
	/**
	 * 親画面
	 */
	final DrFishSettings settings;
	
	/**
	 * コンストラクタ
	 * @param settings
	 */
	FishCountListener(DrFishSettings settings) {
		//DrFishSettings インスタンスを得る
		this.settings = settings;
	}
	
	/**
	 * シークバーが変化する
	 * @param progress 値
	 */
	@Override
	public void onProgressChanged(SeekBar seekbar,
			int progress,
			boolean fromUser) {
		//１以下にならない
		if (progress < 1) {
			// A value of 0 is pushed back to 1 on the bar itself, so the bar never rests at 0.
			progress = 1;
			seekbar.setProgress(progress);
		}
		
		//表示を更新する
		TextView textView = (TextView)this.settings.findViewById(R.id.textView1);
		// The clamped value is the format argument, so the label always matches what the bar now
		// shows.
		String label = this.settings.getString(
			R.string.no_fish, 
			progress
		);
		textView.setText(label);
	}
	
	/**
	 * シークバーのタッチを検出
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	public void onStartTrackingTouch(SeekBar seekbar) {
		//なし
	}
	
	/**
	 * シークバーのタッチが終わった
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	public void onStopTrackingTouch(SeekBar seekbar) {
		//なし
	}
}

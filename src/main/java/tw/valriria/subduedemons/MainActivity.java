/*
 * Drives the title screen: it starts background music, loads the sound effect, sets the background
 * and wires one button. A click picks the next playable stage from the saved "playToStage"
 * preference and starts PlayGameActivity. Past the last stage, it marks the game finished, turns
 * the button green and offers a dialog to start over. onActivityResult refreshes the button
 * colour, and onDestroy releases audio only when the activity is finishing.
 */
package tw.valriria.subduedemons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import tw.valriria.func.Widgets;
import tw.valriria.uiset.MusicUI;
import tw.valriria.uiset.SoundUI;
import tw.valriria.uiset.UserUI;

public class MainActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MusicUI.createAndStart(this, R.raw.bgm, true, 1.0f, 1.0f);
		SoundUI.setSoundID(this, R.raw.sound_effect);
		setContentView(R.layout.activity_main);
		Widgets.setBackground(this, R.id.relativeView_outer, UserUI.newBitmapDrawable(this, R.drawable.background));
		findviews();
	}
	
	private void findviews() {
		setBtn1bgGreenIfGameFinish();
		
		Widgets.setOnClickListener(this, R.id.button1, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn1Click();
			}
		});
	}
	
	/**
	 * Reads the "gamefinish" flag from the "gamesettings" preferences.
	 */
	private void setBtn1bgGreenIfGameFinish() {
		if (UserUI.getPrefBool(this, "gamesettings", "gamefinish", false) == true) {
			Widgets.setBackgroundResource(this, R.id.button1, R.drawable.round_corner_rect_green);
		} else {
			Widgets.setBackgroundResource(this, R.id.button1, R.drawable.round_corner_rect);
		}
	}
	
	private void btn1Click() {
		SoundUI.playSoundEffect(this, R.raw.sound_effect);

		final ArrayList<Integer> gameStages = Utility.getNewStageKeyList();
		// Each remove drops one null, so the size-bounded loop clears all of them.
		for (int attempt = gameStages.size(); attempt > 0 && gameStages.contains(null); attempt--) {
			gameStages.remove(null);
		}
		// With no keys left, the default stage is 0.
		int defaultStage = (gameStages.size() > 0 ? Collections.min(gameStages) : 0);
		int playToStageValue = UserUI.getPrefInt(this, "gamesettings", "playToStage", defaultStage);

		// Advances the saved value to the next existing key. With keys {1,2,5} and a saved value
		// of 3, it goes 3 to 4 to 5 and stops. The MAX_VALUE guard keeps the increment from
		// overflowing.
		while (gameStages.contains(playToStageValue) == false &&
				playToStageValue <= (gameStages.size() > 0 ? Collections.max(gameStages) : 0) && playToStageValue < Integer.MAX_VALUE) {
			playToStageValue++;
		}
		
		if (Utility.getGameStages().get(playToStageValue) != null) {
			startActivityForResult(Utility.newIntent(this, PlayGameActivity.class, playToStageValue), 1);
		} else if(playToStageValue > Collections.max(gameStages) || playToStageValue == Integer.MAX_VALUE) {
			UserUI.putPrefBoolAndCommit(this, "gamesettings", "gamefinish", true);
			setBtn1bgGreenIfGameFinish();
			dialogContinuePlaying();
		}
	}
	
	/**
	 * Built once and reused; its listeners are reattached on every show.
	 */
	AlertDialog dialog;
	private void dialogContinuePlaying() {
		if (null == dialog) {
			dialog = new AlertDialog.Builder(MainActivity.this).setView(getLayoutInflater().inflate(R.layout.dialog_continue, null)).create();
		}
		if (null != dialog) {
			dialog.show();
		}
		
		Widgets.setOnClickListener(dialog, R.id.linear_button_cancel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Widgets.setOnClickListener(dialog, R.id.linear_button_confirm, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resetting to 0 lets the loop in btn1Click advance to the smallest stage key;
				// "gamefinish" stays true, so the button stays green.
				UserUI.putPrefIntAndCommit(MainActivity.this, "gamesettings", "playToStage", 0);
				btn1Click();
				dialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroy that is not a finish, such as a recreation, leaves sound and music running.
		if (true == isFinishing()) {
			SoundUI.releasePool();
			MusicUI.stopAndRelease();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setBtn1bgGreenIfGameFinish();
	}

}

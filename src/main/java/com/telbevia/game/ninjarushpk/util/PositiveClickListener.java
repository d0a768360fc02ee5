package com.telbevia.game.ninjarushpk.util;

import android.content.DialogInterface;

/** The Baidu SDK notice's "确认" button: it closes the notice. */
public class PositiveClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

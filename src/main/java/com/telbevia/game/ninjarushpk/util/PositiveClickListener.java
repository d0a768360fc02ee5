package com.telbevia.game.ninjarushpk.util;

import android.content.DialogInterface;

/**
 * The "确认" button of NinjarushpkUtilTool's Baidu SDK notice: it closes the notice.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

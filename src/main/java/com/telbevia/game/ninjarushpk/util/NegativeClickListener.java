package com.telbevia.game.ninjarushpk.util;

import android.content.DialogInterface;

/**
 * The "取消" button of NinjarushpkUtilTool's Baidu SDK notice: it closes the notice.
 */
public class NegativeClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

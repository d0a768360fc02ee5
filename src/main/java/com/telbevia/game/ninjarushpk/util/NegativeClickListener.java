package com.telbevia.game.ninjarushpk.util;

/** The Baidu SDK notice's "取消" button: it closes the notice, as "确认" does. */
public class NegativeClickListener extends PositiveClickListener {
}

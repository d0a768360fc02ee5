package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import com.telbevia.game.ninjarushpk.model.obj.Extra;
import com.telbevia.game.ninjarushpk.model.obj.Ration;

import java.util.ArrayList;

public class NinjarushpkConfigData {
	private Extra extra;
	private ArrayList<Ration> rationList = new ArrayList<Ration>();

	public Extra getExtra() {
		return extra;
	}

	public void setExtra(Extra extra) {
		this.extra = extra;
	}

	public ArrayList<Ration> getRationList() {
		return rationList;
	}

	public void setRationList(ArrayList<Ration> rationList) {
		this.rationList = rationList;
	}
}

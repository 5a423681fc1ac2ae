package com.pritaza.speedhelper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AddressManageActivity$RefreshData extends BroadcastReceiver {
	final AddressManageActivity activity;

	AddressManageActivity$RefreshData(final AddressManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.mDialog.show();
		activity.sendGetHistoryAddress();
	}

}

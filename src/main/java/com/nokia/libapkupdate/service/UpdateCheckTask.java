/*
 * Runnable for the update service's schedule: each run formats the current time and then asks the
 * UpdateChecker it was given to fetch release information.
 */
package com.nokia.libapkupdate.service;

import com.nokia.libapkupdate.core.UpdateChecker;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UpdateCheckTask implements java.lang.Runnable {

	private SimpleDateFormat iSdf;

	private UpdateChecker iChecker;

	UpdateCheckTask(SimpleDateFormat iDateFormat, UpdateChecker iChecker) {
		iSdf = iDateFormat;
		this.iChecker = iChecker;
	}

	@Override
	public final void run() {
		iSdf.format(new Date());
		iChecker.fetchRelease();
	}
}

/*
 * Validates the lock form before asking for confirmation: a reason must be checked, and a reason
 * that needs a date range requires both dates filled in and in order. The reason object is read
 * from the checked radio button's tag and stored on the activity as selectedReason, which
 * LockCardSuccessRunnable later reads for analytics. Each failed check shows an error dialog and
 * stops, so only a fully valid form reaches showLockConfirmation.
 */
package com.solbemex.fleetpro.common.account;

import android.view.View;
import android.widget.RadioButton;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.LockReason;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class LockClickListener implements View.OnClickListener {

	final LockCardActivity activity;

	LockClickListener(LockCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int radioButtonId = activity.reasonsGroup.getCheckedRadioButtonId();
		// -1 is what RadioGroup returns when no button is checked.
		if (radioButtonId == -1) {
			String error = activity.getResources().getString(R.string.error);
			String message = activity.getResources().getString(
					R.string.lock_reason_not_provide);
			activity.showConfirmDialog(error, message, null);
		} else {
			RadioButton radioButton = (RadioButton) activity.reasonsGroup
					.findViewById(radioButtonId);
			activity.selectedReason = (LockReason) radioButton.getTag();
			if (activity.selectedReason.needDateRange()) {
				// trim makes whitespace-only text count as empty.
				if ((activity.fromDate != null && activity.fromDate.getText()
						.toString().trim().length() == 0)
						|| (activity.toDate != null && activity.toDate
								.getText().toString().trim().length() == 0)) {
					String error = activity.getResources().getString(
							R.string.error);
					String message = activity.getResources().getString(
							R.string.empty_date_range);
					activity.showConfirmDialog(error, message, null);
				} else {
					// Check date range is correct.
					try {
						// Text that does not parse as yyyy-MM-dd throws, and the catch below
						// reports it as a date-range error.
						DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
						Date fromDate = f.parse(activity.fromDate.getText()
								.toString());
						Date toDate = f.parse(activity.toDate.getText()
								.toString());
						// after is strict, so a range whose from and to are the same day is
						// accepted, while a from date one day past the to date is rejected.
						if (fromDate.after(toDate)) {
							String error = activity.getResources().getString(
									R.string.error);
							String message = activity.getResources().getString(
									R.string.error_date_range);
							activity.showConfirmDialog(error, message, null);
						} else {
							activity.showLockConfirmation(activity.cardId,
									activity.selectedReason);
						}
					} catch (Exception error) {
						String message = activity.getResources().getString(
								R.string.error_date_range);
						activity.showConfirmDialog(
								activity.getResources().getString(R.string.error),
								message, null);
					}
				}
			} else {
				activity.showLockConfirmation(activity.cardId, activity.selectedReason);
			}
		}
	}

}

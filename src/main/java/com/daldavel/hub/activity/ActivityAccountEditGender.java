/*
 * Screen for changing the current hub user's gender. onCreate shows the stored gender and sets the
 * gender field to "U", "M" or "F". clickEditGender opens a two-item choice dialog handled by
 * GenderChoiceListener. clickBtnSave runs AsyncTaskForAccountEdit with the gender field; it checks
 * the value, sends the account update, and on result "100" stores the gender on the user object
 * and returns to ActivityMyInfoEdit with refresh extras. Any other result is shown as a toast. The
 * back key and the navigation button both return to ActivityMyInfoEdit without saving.
 */
package com.daldavel.hub.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryWSAccount;
import com.daldavel.hub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAccountEditGender extends HubActivity {
	TextView genderText = null;
	String gender;
	/**
	 * The last started save, kept so that only one runs at a time.
	 */
	AsyncTaskForAccountEdit saveTask = null;

	/**
	 * doInBackground returns "100" on success or an error message, and onPostExecute branches on
	 * that string.
	 */
	public class AsyncTaskForAccountEdit extends AsyncTask<String, Integer, String> {
		View targetView = null;

		/**
		 * pView is the view re-enabled once the task finishes or is cancelled.
		 */
		public AsyncTaskForAccountEdit(View pView) {
			targetView = pView;
		}

		@Override
		protected String doInBackground(String... params) {

			String res = new String();

			try {
				// The value is checked first; any code other than "00000" throws before a network
				// call is made.
				String errorcode = HubException.getErrorCodeWithGender(params[0]);
				if (!errorcode.equals("00000")) {
					throw new HubException(errorcode);
				}
				RosemaryWSAccount mRosemaryWSAccount = new RosemaryWSAccount();
				CurrentUser mUserInfo = CSHubInternal.getInstance().getCurrentUser();
				HashMap<String, String> map = mRosemaryWSAccount.setAccountInfoModify(mUserInfo, "10", params[0], "NOT");

				// A "result" key takes precedence, then "errorcode : errormsg"; if neither is
				// present, res stays empty, which is not "100", so the error branch runs.
				if (map.containsKey("result")) {
					res = map.get("result");
				} else if (map.containsKey("errorcode") && map.containsKey("errormsg")) {
					res = map.get("errorcode") + " : " + map.get("errormsg");
				}

				if (!res.equals("100")) {
					if (map.containsKey("resultmsg")) {
						// resultmsg is split on "|" and token index 1 becomes the message with
						// code "99999"; for example, "x|y" gives "y".
						ArrayList<String> resEx = Util.stringToArrayListByToken(map.get("resultmsg"), "|");
						throw new HubException("99999", resEx.get(1));
					} else {
						throw new HubException(res);
					}
				} else {
					res = "100";
					// The local user object is changed only after the server reports "100".
					mUserInfo.gender = params[0];
				}
			} catch (HubException e) {
				// Turning the exception into a message string lets onPostExecute show it as a
				// toast.
				res = e.getErrorMessage();
			}

			return res;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			targetView.setEnabled(true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			UIAssistance.dismissProgressDialog();

			if (result.equals("100"))// If success
			{
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(ActivityAccountEditGender.this.getWindow().getDecorView().getApplicationWindowToken(), 0);
				final Intent intent = new Intent(ActivityAccountEditGender.this, ActivityMyInfoEdit.class);
				// CLEAR_TOP with SINGLE_TOP brings back an existing ActivityMyInfoEdit and
				// delivers this intent to its onNewIntent instead of creating a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("refresh", true);
				intent.putExtra("target", "gender");
				startActivity(intent);
			} else {
				UIAssistance.showToast(getParent(), result);
			}

			// Re-enabled on both the success and failure paths.
			targetView.setEnabled(true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows an indeterminate dialog that the user cannot cancel, dismissed in
			// onPostExecute.
			UIAssistance
					.showProgressDialog(ProgressDialog.show(ActivityAccountEditGender.this, "", getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null));
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	@Override
	void handleActivityResult(final int requestCode, final int resultCode, final Intent intent) {

	}

	public void clickBtnSave(final View v) {
		// A tap while a save is RUNNING is ignored; a finished or never-started task is replaced.
		if (saveTask == null || !saveTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			saveTask = new AsyncTaskForAccountEdit(v);
			saveTask.execute(gender);
		}
	}

	public void clickEditGender(final View v) {
		String[] myItems = new String[2];
		myItems[0] = getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_MAN"));
		myItems[1] = getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_WOMAN"));

		ArrayAdapter<String> adapterItems = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, myItems);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// -1 leaves no item checked at first, and the listener receives this activity.
		alert.setSingleChoiceItems(adapterItems, -1, new GenderChoiceListener(this));

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	@Override
	public void clickNavigationBack(final View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden before leaving so it does not stay open over the next
		// screen.
		mgr.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		final Intent intent = new Intent(this, ActivityMyInfoEdit.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setTheme(Resource.R("R.style.HubTheme"));
		super.onCreate(savedInstanceState);
		setContentView(Resource.R("R.layout.hub_activity_account_edit_gender"));
		CurrentUser mUserInfo = CSHubInternal.getInstance().getCurrentUser();
		genderText = (TextView) findViewById(Resource.R("R.id.editText_Gender"));

		// A null or "U" value shows the unset text; any value other than null, "U", "M" or "F"
		// leaves both the label and gender unset.
		if (mUserInfo.gender == null || mUserInfo.gender.equals("U")) {
			genderText.setText(getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_NOT")));
			gender = "U";
		} else if (mUserInfo.gender.equals("M")) {
			genderText.setText(getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_MAN")));
			gender = "M";
		} else if (mUserInfo.gender.equals("F")) {
			genderText.setText(getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_WOMAN")));
			gender = "F";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		// Returning true consumes every key, not only BACK.
		return true;
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

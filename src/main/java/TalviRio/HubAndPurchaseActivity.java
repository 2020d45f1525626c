/*
 * Declares abstract hooks that a concrete subclass must supply: purchase by int or string key, a
 * hub-start click handler taking a View, and temporary user login, logout and join.
 */
package TalviRio;

import android.view.View;

public abstract class HubAndPurchaseActivity {


	public abstract void purchase(int supply_key);
	public abstract void purchase(final String key);

	
	public abstract void clickHubStart(View v);
	
	public abstract void com2ushub_TempUserLogin();
	public abstract void com2ushub_TempUserLogout();
	public abstract void com2ushub_TempUserJoin();
	
}

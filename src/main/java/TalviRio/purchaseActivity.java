/*
 * Declares an abstract Activity whose subclasses implement purchase, with a String or an int
 * argument, and a hub-start click handler.
 */
package TalviRio;

import android.app.Activity;
import android.view.View;

public abstract class purchaseActivity extends Activity{
     public abstract void purchase(String id);
     public abstract void purchase(int i);
     public abstract void clickHubStart(View v);
}

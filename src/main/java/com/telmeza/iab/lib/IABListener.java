/*
 * Callbacks around a task: one before it runs, one taking its result.
 */
package com.telmeza.iab.lib;

public interface IABListener {
	public void onIABPreExecute();

	public void onIABPostExecute(Object result);
}

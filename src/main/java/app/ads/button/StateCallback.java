/*
 * A pair of callbacks, one for a button state change and one for a reset.
 */
package app.ads.button;

public interface StateCallback {
	
	void onStateChanged(boolean toShowResumeBt);
	
	void onReset();

}

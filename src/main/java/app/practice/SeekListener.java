/*
 * Callback for a long-press seek; receives the pressed point as an x position in content units.
 */
package app.practice;

public interface SeekListener {
	public void onSeek(float contentX);
	
}

/*
 * A loaded sound effect; AndroidSound applies the volume to both stereo channels.
 */
package com.jaltanix.framework;

public interface Sound {
	public void play(float volume);
}

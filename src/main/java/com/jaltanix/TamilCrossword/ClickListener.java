/*
 * Callback that a MenuButton runs with the touch that clicked it.
 */
package com.jaltanix.TamilCrossword;

import com.jaltanix.framework.Input;

public interface ClickListener {
	public void onClick(Input.TouchEvent touch);
}

/*
 * Callback with one method for a collide-and-update step.
 */
package com.bridafen.manubhai.bubble;

public interface CollideNUpdate {
	public void collideNUpdate();
}

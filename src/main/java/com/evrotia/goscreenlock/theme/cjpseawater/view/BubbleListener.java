/*
 * Lets a sprite tell its owner its fade-out has finished.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

interface BubbleListener {
	void onBubbleRemoved(BubbleSprite bubble);
}

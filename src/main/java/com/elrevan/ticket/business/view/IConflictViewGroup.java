package com.elrevan.ticket.business.view;

/**
 * Implemented by scrolling ancestors. FeedPhotoGallery passes true on touch down and false on up
 * or cancel.
 */
public interface IConflictViewGroup {

	/**
	 * Focus on touching this view(the gallery), temporarily abandon scrolling action by ScrollView(parents)
	 */
	public void setScrollLocked(final boolean locked);

}

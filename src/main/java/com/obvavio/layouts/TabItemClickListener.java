/*
 * Click handler for a TabItemView. It selects the tab if it is not already selected and then
 * notifies the weakly held listener; clicking an already selected tab does nothing.
 */
package com.obvavio.layouts;

import android.view.View;

final class TabItemClickListener implements View.OnClickListener {
	final TabItemView tabItem;
	
	@Override
	public final void onClick(View view) {
		if(!tabItem.isSelected()) {
			tabItem.setSelected(true);
			// The listener is called only while the reference exists and has not been cleared. The
			// referent is cast to View.OnClickListener and receives the tab as the clicked view.
			if(tabItem.listenerRef != null && tabItem.listenerRef.get() != null) {
				((View.OnClickListener) tabItem.listenerRef.get()).onClick(tabItem);
			}
		}
	}

	TabItemClickListener(TabItemView tabItem) {
		this.tabItem = tabItem;
	}
}

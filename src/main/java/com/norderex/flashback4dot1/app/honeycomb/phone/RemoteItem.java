/*
 * Drawer row for a remote device. setRemoteSession stores the device, and getView formats
 * screen_queue with the device's name, sets the connect icon and binds the row to the REMOTE
 * target.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.ListItem;
import com.norderex.flashback4dot1.app.remote.NamedDevice;

final class RemoteItem implements ListItem {
		final GuideLayer owner;
		private final View view;
		private final ImageView thumbnail;
		private final TextView title;
		private NamedDevice remoteSession;

		public RemoteItem(GuideLayer owner) {
			this.owner = owner;
			this.view = owner.inflater.inflate(R.layout.guide_item, null);
			this.thumbnail = ((ImageView)view.findViewById(R.id.thumbnail));
			this.title = ((TextView)view.findViewById(R.id.title));
		}
		public final View getView(int position) {
			// setRemoteSession must have been called first, since a null session makes getName
			// throw here.
			title.setText(this.owner.context.getString(R.string.screen_queue, new Object[] {remoteSession.getName()}));
			thumbnail.setImageResource(R.drawable.ic_guide_connect_and_play);
			GuideLayer.bindDrawerItem(owner, view, title, "REMOTE");
			return view;
		}
		public final boolean isEnabled() {
			return true;
		}
		public final void setRemoteSession(NamedDevice remoteSession) {
			this.remoteSession = remoteSession;
		}
	}

/*
 * Backs a contact list whose rows are a group-section header, one row per group, a members header,
 * then one row per member. When there are no groups and placeholders are on, a refresh row
 * replaces the group rows. updateItems builds the ContactItem rows from ContactManager and
 * ChatGroupManager lists. getView inflates or recycles a ViewHolder and fills it with the item's
 * name, icon, unread count and last message from MessageManager. The public notifyDataSetChanged
 * does nothing, and refresh reaches the base notification through super.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.image.ImageLoader;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.teamchat.talk.ChatMessage;
import com.solbemex.fleetpro.common.teamchat.talk.MessageManager;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

import java.util.Vector;

class ContactAdapter extends BaseAdapter {
	/**
	 * Caches a row's child views in the view's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		LinearLayout titleLayout;
		RelativeLayout contextLayout;
		ImageView icon;
		TextView newMsgBadge;
		TextView nameView;
		TextView lastMessageView;
		TextView timeView;
		TextView titleView;
	};

	Vector<ContactItem> items = new Vector<ContactItem>();
	Context context;
	/**
	 * When true and the group list is empty, updateItems adds a refresh row to the group section.
	 */
	boolean showPlaceholder;

	/**
	 * Loads the rows at once, so the list has data when it first asks for the count.
	 */
	public ContactAdapter(Context activity, boolean showPlaceholder) {
		this.context = activity;
		this.showPlaceholder = showPlaceholder;
		reload();
	}

	public ContactAdapter(Context activity) {
		this(activity, true);
	}

	/**
	 * One list row whose type decides which field is set: a group row has group, a member row has
	 * member, a header row has title, and a refresh row has only a position.
	 */
	class ContactItem {
		public static final int TYPE_REFRESH 	= -1;
		public static final int TYPE_GROUP 		= 0;
		public static final int TYPE_MEMBER		= 1;
		public static final int TYPE_HEADER		= 2;
		int type;
		String title;
		ContactMember member;
		ChatGroup group;
		/**
		 * Index into the group or member list the row came from, not the adapter row. The click
		 * handlers pass it to ChatGroupManager or ContactManager. Headers leave it 0.
		 */
		int position;
		
		public ContactItem(ChatGroup _group, int pos) {
			type = TYPE_GROUP;
			group = _group;
			position = pos;
		}
		public ContactItem(int pos) {
			type = TYPE_REFRESH;
			position = pos;
		}
		public ContactItem(ContactMember _member, int pos) {
			type = TYPE_MEMBER;
			member = _member;
			position = pos;
		}
		public ContactItem(String _title) {
			type = TYPE_HEADER;
			title = _title;
		}
		public boolean isTitle() {
			if (type == TYPE_HEADER)
				return true;
			else return false;
		}
		public boolean isGroup() {
			if(type == TYPE_GROUP)
				return true;
			else return false;
		}
		public boolean isMember() {
			if(type == TYPE_MEMBER)
				return true;
			else return false;
		}
		public boolean isRefresh() {
			if(type == TYPE_REFRESH)
				return true;
			else return false;
		}
		/**
		 * Headers and refresh rows return null, which getView treats as having no last message.
		 */
		public ChatMessage getMessage() {
			if(type == TYPE_GROUP)
				return MessageManager.getInstance().getLastGroupMessageFor(group);
			else if(type == TYPE_MEMBER)
				return MessageManager.getInstance().getLastMessageWith(member);
			return null;
		}
		public Bitmap getProfileBitmap() {
			if(type == TYPE_MEMBER)
				return member.getIcon();
			return null;
		}
		/**
		 * Null unless a member is set, so group rows never reach the image loader.
		 */
		public String getProfileUrl() {
			return (member != null) ? member.getImageUrl() : null;
		}
		public String getProfileKey() {
			return (member != null) ? member.getIconPath() : null;
		}		
		public int getNewMsgCount() {
			if(type == TYPE_GROUP)
				return group.getNewMsgCount();
			else if(type == TYPE_MEMBER)
				return member.getNewCnt();
			return 0;
		}

		/**
		 * If a member's user ID equals the signed-in user's ID, the row shows the self-note string
		 * instead of the member's name.
		 */
		public String getDisplayName() {
			if(type == TYPE_GROUP)
				return group.getName();
			else if(type == TYPE_MEMBER)
				return (member.getUserID().contentEquals(UserSession.getInstance().getUserIdString())) ? AppUtils.getStringSafe(R.string.self_to_note) : member.getDisplayName();
			else if(type == TYPE_HEADER)
				return title;
			else if(type == TYPE_REFRESH)
				return AppUtils.getStringSafe(R.string.click_to_refresh_team);
			return null;
		}

		public int getPosition() {
			return position;
		}
	}

	/**
	 * Rebuilds every row from scratch. With two groups and one member the rows are: header, group
	 * 0, group 1, header, member 0. With no groups and showPlaceholder on, row 1 is a refresh row
	 * with position 0.
	 */
	void updateItems(Vector<ContactMember> members, Vector<ChatGroup> groups) {
		items.clear();
		items.add( new ContactItem(context.getString(R.string.chat_group)));
		int n = groups.size();
		if (n>0)
		{
			for (int i = 0; i < n; i++) {
				ContactItem item = new ContactItem(groups.get(i), i);
				items.add(item);
			}		
		} else if (showPlaceholder)
		{
			items.add(new ContactItem(0));
		}
		
		items.add( new ContactItem(context.getString(R.string.members)));
		for (int i = 0; i < members.size(); i++) {
			ContactItem item = new ContactItem(members.get(i), i);
			items.add(item);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	void reload() {
		updateItems(ContactManager.getInstance().copyContacts(), ChatGroupManager.getInstance().getGroups());
	}

	/**
	 * Calls the base notifyDataSetChanged through super, because the override below does nothing.
	 */
	public void refresh() {
		reload();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// Do nothing; refresh() reloads the items and notifies
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share ID 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The contactitem layout holds both a title part and a content part. getView shows one of
		// them and hides the other for each item.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = AppUtils.inflateView(R.layout.contactitem); 
			holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.contact_title_lyt);
			holder.contextLayout = (RelativeLayout) convertView.findViewById(R.id.contact_context_lyt);
			holder.icon = (ImageView) convertView.findViewById(R.id.contact_membericon);
			holder.newMsgBadge = (TextView)convertView.findViewById(R.id.contact_newmsgicon);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_usernane);
			holder.lastMessageView = (TextView) convertView.findViewById(R.id.contact_lastword);
			holder.timeView = (TextView)convertView.findViewById(R.id.contact_time);
			holder.titleView = (TextView)convertView.findViewById(R.id.contact_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ContactItem item = items.get(position);
		if (item.isTitle()) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.contextLayout.setVisibility(View.GONE);
			holder.titleView.setText(item.getDisplayName());
		} else {
			holder.titleLayout.setVisibility(View.GONE);
			holder.contextLayout.setVisibility(View.VISIBLE);
			// Icon order for non-group rows: an in-memory bitmap first, then a URL loaded by
			// ImageLoader keyed by the icon path, then a filler image on a blue background.
			if (item.isGroup()) {
				holder.icon.setBackgroundColor(Color.TRANSPARENT);
				holder.icon.setImageResource(R.drawable.contact_profile_icon);
			} else {
				// Refresh rows set only the icon and the prompt text, and return before the badge
				// and message code.
				if (item.isRefresh()) {
					holder.icon.setBackgroundColor(Color.TRANSPARENT);
					holder.icon.setImageResource(R.drawable.contact_profile_icon);
					holder.nameView.setText(item.getDisplayName());
					holder.timeView.setText("");
					holder.lastMessageView.setText("");
					return convertView;
				}
				else if (item.getProfileBitmap()!=null)
				{
					holder.icon.setBackgroundColor(Color.TRANSPARENT);
					holder.icon.setImageBitmap(item.getProfileBitmap());
				}
				else if (item.getProfileUrl()!=null)
				{
					holder.icon.setBackgroundColor(Color.TRANSPARENT);
					ImageLoader.getInstance().displayImage(item.getProfileUrl(), holder.icon, item.getProfileKey(), false);
				}
				else {
					holder.icon.setBackgroundColor(context.getResources().getColor(R.color.contact_blue));
					holder.icon.setImageResource(R.drawable.no_profile_image_filler);
 				}
			}
			// The badge shows only for a positive count; zero hides it.
			int newCount = item.getNewMsgCount();
			if(newCount > 0) {
				holder.newMsgBadge.setVisibility(View.VISIBLE);
				holder.newMsgBadge.setText("" + newCount);
			} else {
				holder.newMsgBadge.setVisibility(View.GONE);
			}
			ChatMessage lastMessage = item.getMessage();
			if (lastMessage != null) {
				
				// The preview starts with "you" for the signed-in user's own messages, and
				// otherwise with the sender's contact display name plus a colon.
				String sID = lastMessage.getSenderID();
				String content = "";
				if (sID.contentEquals(UserSession.getInstance().getUserIdString())) {
					content = context.getString(R.string.you);
				} else {
					content = ContactManager.getInstance().getContactDisplay(sID) +":";
				}
				// message types: 2 = text, 1 = voice, 3 = picture
				if (lastMessage.getMsgType() == 2) {
					content = content + lastMessage.getText();		
					holder.lastMessageView.setText(content);
				} else if (lastMessage.getMsgType() == 1) {
					content = content+context.getString(R.string.voice_msg);
					holder.lastMessageView.setText(content);
				} else if (lastMessage.getMsgType() == 3) {
					content = content+context.getString(R.string.pic_msg);
					holder.lastMessageView.setText(content);
				}
				holder.timeView.setText(DateTimeUtils.formatDateTimeAmPm(lastMessage.getSendTime()));
			} else {
				// With no last message, both time and preview are cleared, since a recycled view
				// may still hold another row's text.
				holder.timeView.setText("");
				holder.lastMessageView.setText("");
			}
			holder.nameView.setText(item.getDisplayName());
		}
		return convertView;
	}
}

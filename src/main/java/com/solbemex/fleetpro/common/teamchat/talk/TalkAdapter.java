/*
 * Shows the messages of the current group or contact chat in a ListView, taking a window of
 * visibleCount messages from the end of the list and widening it by PAGE_SIZE on each loadMore.
 * getView picks the right or left layout by isSelf and delegates the bubble to createMessageView,
 * which attaches the listeners that hide input, open images, show the delete/recall popup or play
 * voice. VoicePlayer is state shared by all rows: VoiceClickListener binds the playing message to
 * it, and getView restarts the animation on whichever recycled row shows that message.
 * notifyDataSetChanged reloads from MessageManager, so it must be called after the manager's lists
 * change.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroupManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactMember;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.DateTimeUtils;
import com.solbemex.fleetpro.common.image.ImageLoader;

import java.util.Vector;

/**
 * The TalkAdapter is used to show the message records in the talk list or a specified group's
 * list
 */
class TalkAdapter
    extends BaseAdapter
{

    // the message data between user and firend or group udsers
    Vector<ChatMessage> messages = new Vector<ChatMessage>();
    /**
     * Context for inflating rows and building views; the layout click listeners also cast it to
     * ChatActivity.
     */
    Activity activity;
    /**
     * Receives the delete and recall choices from the long-press popup.
     */
    MessageActionListener listener;
    /**
     * When true and a group is current, the group's messages are shown instead of the contact
     * chat.
     */
    boolean contactMode;

    /**
     * Send time of the last message found at construction, or 0 when there were none.
     */
    long lastTime;

    /**
     * Visible only while the full list holds more than PAGE_SIZE messages, see updateLoadMore.
     */
    View loadMoreView;

    /**
     * One player for the whole list, so only one voice message at a time is tracked as playing.
     */
    VoicePlayer voicePlayer;

    static final int TYPE_LEFT = 0;
    static final int TYPE_RIGHT = 1;

    /**
     * Initial window size, the step added by loadMore, and the threshold for showing the load-more
     * view.
     */
    static final int PAGE_SIZE = 10;


    /**
     * Implemented by the owner to act on the choices made in the long-press popup.
     */
    public interface MessageActionListener
    {
        public void onDelete(ChatMessage msg);


        public void onRecall(ChatMessage msg);
    }


    /**
     * Picks the message source in order: group messages if contactMode is set and a group is
     * current, else the current chat if a contact is selected, else the empty vector from the
     * field initialiser.
     */
    public TalkAdapter(Activity activity, MessageActionListener listener, View loadMore,
        boolean contactMode)
    {
        this.activity = activity;
        this.contactMode = contactMode;
        if (this.contactMode && ChatGroupManager.getInstance().getCurrentGroup() != null)
        {
            messages =
                MessageManager.getInstance().getGroupMessages(ChatGroupManager.getInstance().getCurrentGroupId());
        }
        else if (ContactManager.getInstance().getSelectedContact() != null)
        {
            messages = MessageManager.getInstance().getCurrentChatMessages();
        }
        if (messages != null && messages.size() > 0)
        {
            lastTime = messages.get(messages.size() - 1).getSendTime();
        }
        loadMoreView = loadMore;
        this.listener = listener;
        voicePlayer = new VoicePlayer();
    }


    /**
     * Size of the window taken from the end of the list; it starts at PAGE_SIZE and only grows.
     */
    int visibleCount = PAGE_SIZE;


    public void onListAttached(ListView listView)
    {

    }


    @Override
    public int getCount()
    {
        // At most visibleCount rows, e.g. 25 messages with visibleCount 10 give 10 rows, while 6
        // messages give 6.
        return messages.size() > visibleCount ? visibleCount : messages.size();
    }


    @Override
    public Object getItem(int position)
    {
        return null;
    }


    @Override
    public long getItemId(int position)
    {
        return 0;
    }


    /**
     * Caches the child views of one chat_item row; it is stored as the row's tag, so recycled rows
     * skip the findViewById calls.
     */
    class ViewHolder
    {
        TextView tvTime;
        TextView tvNickName;
        TextView rightVoiceLength; // voice length of self message
        TextView voiceLength; // voice length of friend's message

        ImageView ivImg; // the user image of friend
        ImageView ivRightImg;// the user image of self
        ImageView voicePoint; // shown while this voice message is unread

        FrameLayout leftMsgContent;
        FrameLayout rightMsgContent;
        LinearLayout leftLayout;
        RelativeLayout rightLayout;
    }


    /**
     * Widens the window by one page and reports whether it still fits the list: with 25 messages,
     * 10 becomes 20 and returns true, then 30 returns false, while getCount still caps rows at 25.
     */
    public boolean loadMore(View v)
    {
        visibleCount += PAGE_SIZE;
        return visibleCount <= messages.size();
    }


    @Override
    public void notifyDataSetChanged()
    {
        // Reloads the list from MessageManager before notifying, so each refresh shows the
        // manager's current messages.
        if (contactMode && ChatGroupManager.getInstance().getCurrentGroup() != null)
        {
            messages =
                MessageManager.getInstance().getGroupMessages(ChatGroupManager.getInstance().getCurrentGroupId());
        }
        else
        {
            messages = MessageManager.getInstance().getCurrentChatMessages();
        }
        // The load-more view is refreshed before the ListView re-reads getCount.
        updateLoadMore();
        super.notifyDataSetChanged();
    }


    public void updateLoadMore()
    {
        // Depends on the total list size only, not on visibleCount.
        if (messages.size() > PAGE_SIZE)
        {
            loadMoreView.setVisibility(View.VISIBLE);
        }
        else
        {
            loadMoreView.setVisibility(View.GONE);
        }
    }


    /**
     * The get view function rendering for each item inside the list, return the corresponding view
     * for the message, we implement an inner class {@code ViewHolder} to optimize the render
     * process for list base adapter.
     *
     * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Maps a row to the tail of the list: with 25 messages and 10 rows, position 0 reads index
        // 15 and position 9 reads index 24.
        ChatMessage message = messages.get(messages.size() - getCount() + position);
        ViewHolder holder = null;
        // Views are inflated and cached only for a new row; recycled rows reuse the holder from
        // their tag, so every field set below has to be set again in each branch.
        if (convertView == null)
        {
            convertView = View.inflate(activity, R.layout.chat_item, null);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.talk_time);
            holder.tvNickName = (TextView) convertView.findViewById(R.id.username);
            holder.rightVoiceLength = (TextView) convertView.findViewById(R.id.right_time_length);
            holder.voiceLength = (TextView) convertView.findViewById(R.id.left_time_length);
            holder.ivRightImg = (ImageView) convertView.findViewById(R.id.right_user_icon);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.left_user_icon);
            holder.voicePoint = (ImageView) convertView.findViewById(R.id.left_voice_point);
            holder.leftMsgContent = (FrameLayout) convertView.findViewById(R.id.left_msg_content);
            holder.rightMsgContent = (FrameLayout) convertView.findViewById(R.id.right_msg_content);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.left_layout);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_layout);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Own messages use the right layout with the session nickname; others use the left layout
        // with the sender's contact display name.
        if (message.isSelf())
        {
            // The nickname params are rebuilt on every bind because a recycled row may still carry
            // the other side's alignment.
            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.talk_time);
            holder.tvNickName.setLayoutParams(params);
            holder.tvNickName.setGravity(Gravity.RIGHT);

            // Show the image of current user
            ContactMember contact = ContactManager.getInstance().findContact(message.getSenderID());
            // Avatar source in order: cached bitmap, then the remote URL loaded by ImageLoader
            // with the icon path, then a filler image on the contact_blue background.
            if (contact != null && contact.getIcon() != null)
            {
                Bitmap b = contact.getIcon();
                holder.ivRightImg.setBackgroundColor(Color.TRANSPARENT);
                holder.ivRightImg.setImageBitmap(b);
            }
            else if (contact != null && contact.getImageUrl() != null)
            {
                holder.ivRightImg.setBackgroundColor(Color.TRANSPARENT);
                ImageLoader.getInstance().displayImage(contact.getImageUrl(), holder.ivRightImg,
                    contact.getIconPath(), false);
            }
            else
            {
                holder.ivRightImg.setBackgroundColor(
                    activity.getResources().getColor(R.color.contact_blue));
                holder.ivRightImg.setImageResource(R.drawable.no_profile_image_filler);
            }
            holder.tvNickName.setText(UserSession.getInstance().getNickname());
            holder.tvTime.setText(DateTimeUtils.formatDateTimeAmPm(message.getSendTime()));
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            // voice message
            if (message.getMsgType() == 1)
            {
                // Voice length is in milliseconds and rounded to the nearest second, e.g. (2600 +
                // 500) / 1000 gives 3.
                holder.rightVoiceLength.setVisibility(View.VISIBLE);
                // round to the nearest second
                holder.rightVoiceLength
                    .setText((message.getVoiceLength() + 500) / 1000 + "''");
            }
            else
            {
                holder.rightVoiceLength.setVisibility(View.GONE);
            }
            // Old content is removed first because the container belongs to a recycled row.
            holder.rightMsgContent.removeAllViews();
            View content = createMessageView(message, holder);
            holder.rightMsgContent.addView(content);
            // When the row now shows the playing message, a fresh animation is started on it, so
            // the play indicator follows the message across recycling.
            if (voicePlayer.isPlaying(message))
            {
                voicePlayer.playAnimation(content, R.drawable.voice_play_right);
            }
        }
        else
        {
            // Mirror of the own-message branch, with the nickname aligned left of the time.
            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.LEFT_OF, R.id.talk_time);
            holder.tvNickName.setLayoutParams(params);
            holder.tvNickName.setGravity(Gravity.LEFT);

            // Show the image of friends.
            ContactMember contact = ContactManager.getInstance().findContact(message.getSenderID());
            // Same avatar order as for own messages, but the fallback is the default icon.
            if (contact != null && contact.getIcon() != null)
            {
                Bitmap b = contact.getIcon();
                holder.ivImg.setImageBitmap(b);
            }
            else if (contact != null && contact.getImageUrl() != null)
            {
                holder.ivImg.setBackgroundColor(Color.TRANSPARENT);
                ImageLoader.getInstance().displayImage(contact.getImageUrl(), holder.ivImg,
                    contact.getIconPath(), false);
            }
            else
            {
                holder.ivImg.setImageResource(R.drawable.defult_icon);
            }
            holder.tvNickName
                .setText(ContactManager.getInstance().getContactDisplay(message.getSenderID()));
            holder.tvTime.setText(DateTimeUtils.formatDateTimeAmPm(message.getSendTime()));

            holder.rightLayout.setVisibility(View.GONE);
            holder.leftLayout.setVisibility(View.VISIBLE);
            // voice message
            if (message.getMsgType() == 1)
            {
                // Shown as whole seconds plus one, e.g. 2600 ms gives 2 + 1 = 3.
                holder.voiceLength.setVisibility(View.VISIBLE);
                holder.voiceLength.setText((message.getVoiceLength() / 1000 + 1) + "'");
            }
            else
            {
                holder.voiceLength.setVisibility(View.GONE);
            }
            holder.leftMsgContent.removeAllViews();
            View content = createMessageView(message, holder);
            holder.leftMsgContent.addView(content);
            if (voicePlayer.isPlaying(message))
            {
                voicePlayer.playAnimation(content, R.drawable.voice_play_left);
            }
        }

        return convertView;
    }


    /**
     * Builds the bubble view by message type, 1 voice, 2 text and 3 image, and resets then sets
     * the click listeners on the row containers, so it has to run on each bind.
     */
    private View createMessageView(ChatMessage message, ViewHolder holder)
    {
        View msgView = null;
        // Clears listeners left by a previous message on this recycled row, so only voice bubbles
        // react to taps on their container.
        holder.rightMsgContent.setOnClickListener(null);
        holder.rightMsgContent.setClickable(false);
        holder.leftMsgContent.setOnClickListener(null);
        holder.leftMsgContent.setClickable(false);

        switch (message.getMsgType())
        {
            case 1: // voice
            {
                msgView = new ImageView(activity);
                FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                // Own voice bubbles align right; received ones align left and show the unread dot
                // until the message is read.
                if (message.isSelf())
                {
                    params.gravity = Gravity.RIGHT;
                    msgView.setBackgroundResource(R.drawable.voice_play_right);
                    holder.rightMsgContent.setOnClickListener(
                        createVoiceClickListener(message, msgView, holder));
                }
                else
                {
                    params.gravity = Gravity.LEFT;
                    msgView.setBackgroundResource(R.drawable.voice_play_left);
                    if (!message.isReaded())
                    {
                        holder.voicePoint.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.voicePoint.setVisibility(View.GONE);
                    }
                    holder.leftMsgContent
                        .setOnClickListener(createVoiceClickListener(message, msgView, holder));
                }
                msgView.setLayoutParams(params);
            }
            break;
            case 2: // text
            {
                holder.voicePoint.setVisibility(View.GONE);
                FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                TextView text = new TextView(activity);
                msgView = text;
                text.setText(message.getText());
                text.setTextSize(16);
                text.setPadding(6, 2, 6, 2);
                text.setTextColor(Color.BLACK);
                text.setLayoutParams(params);

            }
            break;

            case 3: // image
            {
                // The bubble shows a sampled decode of the file with 100 and 100 passed as the
                // target size; a tap opens the file through the image-view intent in
                // ImageClickListener.
                holder.voicePoint.setVisibility(View.GONE);
                msgView = new ImageView(activity);
                String imagePath = message.getFileName();
                Bitmap bitmap = AppUtils.decodeFileSampled(message.getFileName(), 100, 100);
                ((ImageView) msgView).setImageBitmap(bitmap);
                ((ImageView) msgView).setOnClickListener(new ImageClickListener(this, imagePath));
            }
            break;
        }

        if (message.isSelf())
        {
            // The layout listener is set on each bind, so a tap outside the bubble hides the text
            // input.
            holder.rightLayout.setOnClickListener(new RightLayoutClickListener(this));
        }
        else
        {
            holder.leftLayout.setOnClickListener(new LeftLayoutClickListener(this));
        }

        // no popup menu for voice messages
        if (message.getMsgType() != 1)
        {
            // Voice messages get no long-press popup; the other types can be deleted or recalled.
            msgView.setOnLongClickListener(new MessageLongClickListener(this, message));
        }
        return msgView;
    }


    private View.OnClickListener createVoiceClickListener(ChatMessage message, View img,
        ViewHolder holder)
    {
        return new VoiceClickListener(this, message, img, holder);
    }


    /**
     * Clears the playing message so no row restarts the animation on redraw; it does not stop the
     * animation or the audio.
     */
    public void stopVoice()
    {
        voicePlayer.reset();
    }

    /**
     * Implement an VoicePlayer for play message in current list.
     */
    class VoicePlayer
    {
        /**
         * Animation of the row currently playing, replaced by playAnimation and by bindPlaying.
         */
        AnimationDrawable animation;
        String playingId;
        /**
         * Together with playingId this identifies the playing message; -1 means none.
         */
        long playingTime = -1L;


        /**
         * Matches by send time and sender id, not by object; playingTime > 0 is tested first, so
         * playingId is read only after bindPlaying has set it.
         */
        final boolean isPlaying(ChatMessage message)
        {
            return message != null && message.getMsgType() == 1
                && playingTime > 0 && playingTime == message.getSendTime()
                && playingId.equals(message.getSenderID());
        }


        private void playAnimation(View view, int resId)
        {
            // The new AnimationDrawable becomes the view's background and is kept, so a later
            // stop() acts on the visible instance.
            animation = (AnimationDrawable) activity.getResources().getDrawable(resId);
            view.setBackgroundDrawable(animation);
            start();
        }


        final void start()
        {
            animation.start();
        }


        final boolean isRunning()
        {
            // False before any animation has been set.
            return animation != null && animation.isRunning();
        }


        final void stop()
        {
            animation.stop();
            // Frame 0 returns the bubble to its idle first frame.
            animation.selectDrawable(0);
        }


        final void reset()
        {
            // Makes isPlaying false for every message.
            playingTime = -1L;
            playingId = "";
        }


        void bindPlaying(ChatMessage message, View view)
        {
            // Takes the bubble's current background, which createMessageView set to a voice_play
            // drawable, as the animation to control; it is not started here.
            animation = (AnimationDrawable) view.getBackground();
            playingTime = message.getSendTime();
            playingId = message.getSenderID();
        }
    }

}

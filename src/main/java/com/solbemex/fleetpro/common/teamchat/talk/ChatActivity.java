package com.solbemex.fleetpro.common.teamchat.talk;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.audio.AudioManager2;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.teamchat.contact.ContactListActivity;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroup;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroupManager;
import com.solbemex.fleetpro.common.teamchat.contact.GroupActivity;
import com.solbemex.fleetpro.common.teamchat.contact.GroupInfoActivity;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactMember;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;
import com.solbemex.fleetpro.common.ui.TalkEditView;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Chat screen for one group or one contact. Messages come from MessageManager, and this activity
 * observes it so the list redraws on any message update.
 */
public class ChatActivity extends BaseActivity implements
		TalkAdapter.MessageActionListener, Observer {

	/**
	 * reference to activity name
	 */

	public final String activityName = "com.solbemex.fleetpro.common.login.teamchat.p2talk.ChatActivity";

	/**
	 * Bundle keys used to rebuild a half-made image or voice message after the activity is
	 * recreated.
	 */
	public static final String MSG_FILE_NAME_KEY = "CURRENT_MSG_FILE_NAME";
	public static final String MSG_TYPE_KEY = "CURRENT_MSG_TYPE";
	/**
	 * Stores selectGroup under this key so a recreated activity keeps chatting with the same group
	 * or contact.
	 */
	public static final String MEMBER_TYPE_KEY = "CURRENT_MEMBER_TYPE";

	/** talking list view */
	static ListView chatList;

	/** UI manipulation */
	private ImageButton textActionButton;
	private ImageButton holdToTalkButton;
	private View talkTextLayout;

	/** indicates what message will be sent */
	ChatMessage currentMessage;

	/** current opreation activity type. */
	public final int TAKE_PHOTO_TYPE = 1000;
	public final int PICK_IMAGE_TYPE = 1001;
	public final int AUTO_TEXT_TYPE = 1002;
	public final int FINISH_TYPE = 1003;
	 
	/**
	 * These request codes share their values with TAKE_PHOTO_TYPE, PICK_IMAGE_TYPE and
	 * AUTO_TEXT_TYPE, so a result arrives under the same case whichever constant started it.
	 */
	static final int TAKE_PHOTO_REQUEST = 1000;
	static final int PICK_IMAGE_REQUEST = 1001;
	static final int AUTO_TEXT_REQUEST = 1002;

	/** message adapter to adapt data regulated to chat */
	static TalkAdapter messageAdapter;

	/** callback when a voice is completed recorded. */
	AudioManager2.RecordCallback messageListener = new CountdownCallback(this);

	/** max pixel count when decoding an image from data. */
	private static final int MAX_IMAGE_PIXELS = 640000;

	/** max recording time in milliseconds */
	static final int VOICE_MAX_MS = 60000;

	private boolean selectGroup;
	private View headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
	
		// This has to run before the adapter is built, because selectGroup is passed into
		// TalkAdapter.
		restoreState(savedInstanceState);
	
		chatList = (ListView) findViewById(R.id.chart_list);
	
		holdToTalkButton = (ImageButton) findViewById(R.id.hold_to_talk);
		holdToTalkButton.setOnTouchListener(holdToTalkTouchListener);
	
		talkTextLayout = findViewById(R.id.talk_text_layout);
		TalkEditView sendText = (TalkEditView) findViewById(R.id.talk_text);
		sendText.setBackListener(new TalkEditListener(this));
	
		textActionButton = (ImageButton) findViewById(R.id.text_action_btn);
		textActionButton.setOnClickListener(new ChatActionClickListener(this));
	
		Button sendButton = (Button) findViewById(R.id.talk_send);
		sendButton.setOnClickListener(new ChatToggleClickListener(this));
	
	
		ImageButton btn = (ImageButton) findViewById(R.id.send_pic);
		btn.setOnClickListener(new AttachChoiceListener(this));
	
		headerView = View.inflate(this, R.layout.chatlist_header, null);
	
		chatList.addHeaderView(headerView);
	
		// The adapter lives in a static field so RefreshReceiver can reach it without an activity
		// instance.
		chatList.setAdapter(messageAdapter = new TalkAdapter(this, this, headerView,
				selectGroup));
	
	
		headerView.setOnClickListener(new LoadHistoryClickListener(this));
	
		updateTitle();

		MessageManager.getInstance().addObserver(this);
	
		//First, register allow for new message
		ChatRequestHandler.getInstance().register();
	
		// if activity comes from contact list screen, its intent is forward
		// content.
		// forward must has two steps actions.
		if (getIntent().getExtras() != null
			&& getIntent().getExtras().getBoolean("forward"))
		{
			//resend first.
			onDelete(MessageManager.getInstance().getCurrentMessage());
			//reset forward message.
			MessageManager.getInstance().setCurrentMessage(null);
		}
		
		AnalyticsTracker.logEvent("VIEW_CHAT");
		
	}// end of onCreate

	/**
	 * The intent extra only sets the mode on first launch. A saved bundle always wins over it.
	 */
	private void restoreState(Bundle savedInstanceState){
		Intent intent = getIntent();
		selectGroup = intent.getBooleanExtra("SELECT_GROUP", false);
		//Restore input data.
		if(null != savedInstanceState){
			
			//Always use saved value first. intent value is just indicate first time load.
			selectGroup = savedInstanceState.getBoolean(ChatActivity.MEMBER_TYPE_KEY, false);
			
			// A type of 0 means no message was pending, because getInt returns 0 when the key is
			// absent and no message type is 0.
			int msgType = savedInstanceState.getInt(ChatActivity.MSG_TYPE_KEY);
			String fileName = savedInstanceState.getString(ChatActivity.MSG_FILE_NAME_KEY);
			if(msgType != 0){
				createMessage(msgType);
				currentMessage.setFileName(fileName);
			}
		}
	}
		
	@Override
	protected void onSaveInstanceState(Bundle outState){
		// A message is saved only when it has a file name, so a pending text message is not
		// restored.
		if(null != currentMessage && null != currentMessage.getFileName()){
			outState.putString(ChatActivity.MSG_FILE_NAME_KEY, currentMessage.getFileName());
			outState.putInt(ChatActivity.MSG_TYPE_KEY, currentMessage.getMsgType());
		}
		
		outState.putBoolean(ChatActivity.MEMBER_TYPE_KEY, selectGroup);
		
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * send composed text to.
	 */
	final void sendTypedText() {
		EditText text = (EditText) findViewById(R.id.talk_text);
		String str = text.getText().toString();
		// Text that is only whitespace is rejected with an error and is never sent.
		if (str == null || str.trim().length() == 0) {

			this.showError(getString(R.string.no_text_send));
			return;
		}
		this.sendText(str);
	}

	/**
	 * send text message.
	 * 
	 * @param message
	 */
	void sendText(String message) {
		// A new currentMessage is created on every send, so a pending image or voice message is
		// replaced.
		createMessage(ChatMessage.TYPE_TEXT);
		currentMessage.setText(message);
		
		
		MessageManager.getInstance().addMessage(currentMessage);
		messageAdapter.notifyDataSetChanged();

		sendMessage(currentMessage);
	}

	/**
	 * update title of activity for the current group or contact.
	 */
	void updateTitle() {
		String name = null;
		// In group mode the title is the bare group name. In private mode it is the "chat with"
		// string followed by the contact name.
		if (selectGroup) {
			ChatGroup group = ChatGroupManager.getInstance().getCurrentGroup();

			
			name =  group.getName();
		} else {
			ContactMember contact = ContactManager.getInstance().getSelectedContact();
				name = contact.getDisplayName();
			name = getString(R.string.chat_with) + name; 
		}
		this.setTitle(name);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// update message list.
		messageAdapter.notifyDataSetChanged();
		
		// The broadcast that clears the widget counter is sent only when there were unread
		// received messages.
		if(MessageManager.getInstance().getReceivedCount() != 0){
			MessageManager.getInstance().resetReceivedCount();
			//send broadcast to reset the notify count.
			Intent intent = new Intent();
			intent.setAction("com.solbemex.fleetpro.common.MobileNowAppWidgetProvider.teamchat.app");
			MobileNowApp.getInstance().sendBroadcast(intent);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		ContactManager.getInstance().refreshSelected();
		// clear group count after chat detail activity paused
		ChatGroupManager.getInstance().resetCurrentNewCount();

	}

	@Override
	protected void onDestroy() {
		MessageManager.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// must stop audio player.
		AudioManager2.getInstance().stopPlayer("KEY_VOICE_MSG_PLAYER");
	}

	/*********************** menu *****************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (selectGroup == false) {
		} else {
			getMenuInflater().inflate(R.menu.chat_group_menu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_group_members:
				startActivity(new Intent(this, GroupInfoActivity.class));
				break;
			case R.id.action_edit_group:
				// Leaving the group in GroupActivity returns RESULT_OK, which closes this chat.
				startActivityForResult(new Intent(this, GroupActivity.class), FINISH_TYPE);
				break;
			default:
				ret = false;
				break;
		}
		return ret;
	}// end of onOptionsItemSelected

	/*********************** button handlers ************************************/
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// opens the predefined text screen when the text input is shown, otherwise shows the text input.
	public void openAutoText() {

		// The first press only opens the text box. A press while it is open carries the typed text
		// into AutoTextActivity and clears the input.
		if (talkTextLayout.isShown()) {
			
			//Get pretext
			String preText = ((EditText) findViewById(R.id.talk_text)).getText().toString();
			//Clear it
			this.hideTextInput();
			messageAdapter.stopVoice();
			//Fade transition.
			overridePendingTransition(android.R.anim.fade_out,
					android.R.anim.fade_in);
			//start new activity
			Intent i = new Intent(this, AutoTextActivity.class);
			i.putExtra("PRETEXT_INPUT_STRING_KEY",preText);
			// This is started with AUTO_TEXT_TYPE, which equals AUTO_TEXT_REQUEST, so the result
			// reaches the AUTO_TEXT_REQUEST case.
			startActivityForResult(i, AUTO_TEXT_TYPE);
			
			
		} else {
			showTextInput();
		}

	}

	void showTextInput() {
		textActionButton.setBackgroundResource(R.drawable.select_text);
		talkTextLayout.setVisibility(View.VISIBLE);
		
		((ImageButton) findViewById(R.id.send_pic)).setVisibility(View.GONE);
	
		((EditText) findViewById(R.id.talk_text)).requestFocus();

		findViewById(R.id.hold_to_talk).setVisibility(View.GONE);
		holdToTalkButton.setVisibility(View.GONE);	
		
		AppUtils.showKeyboardForView(this, findViewById(R.id.talk_text));
	}

	public void hideTextInput() {
		
		//Clear the typed text.
		((EditText) findViewById(R.id.talk_text)).setText("");
		
		textActionButton.setBackgroundResource(R.drawable.text_action_bg);
		AppUtils.hideKeyboard(this);

		talkTextLayout.setVisibility(View.GONE);
		
		((ImageButton) findViewById(R.id.send_pic)).setVisibility(View.VISIBLE);

		findViewById(R.id.hold_to_talk).setVisibility(View.VISIBLE);
		holdToTalkButton.setVisibility(View.VISIBLE);
	}

	/*********************** send picture ***********************************/
	final void takePhoto() {
		createMessage(ChatMessage.TYPE_IMAGE);
		// The image message and its file name are created before the camera starts, so the camera
		// writes straight to that path.
		AppUtils.startCameraCapture(this, currentMessage.getFileName(), TAKE_PHOTO_REQUEST);
	}

	final void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PICK_IMAGE_REQUEST);
	}

	/** handles activity result. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// a cancelled result is ignored
		switch (requestCode) {
		case TAKE_PHOTO_REQUEST:
			// Any result other than cancel is taken as success, including custom result codes.
			if (resultCode != RESULT_CANCELED) {
				// The captured image is saved off the UI thread.
				new Thread(new SaveImageRunnable(this)).start();
			}
			break;
		case PICK_IMAGE_REQUEST:
			if (resultCode != RESULT_CANCELED) {

				AlertDialog.Builder dlg = new AlertDialog.Builder(this);
				dlg.setMessage("Are you sure to use this image?");
				dlg.setNegativeButton("Cancel", null);
				dlg.setPositiveButton("OK", new StartIntentDialogListener(this, data));
				dlg.show();

			}
			break;
		case AUTO_TEXT_REQUEST:
			if (resultCode != RESULT_CANCELED) {
				String newPreText = data.getStringExtra("PRETEXT_STRING_KEY");

				//first, only open the text box, don't touch the pretext
				showTextInput();
				
				AppUtils.setEditTextValue(ChatActivity.this, R.id.talk_text,
						newPreText);
				
			}
			break;
		// GroupActivity is started under FINISH_TYPE; a non-cancelled result (the group was left)
		// closes the chat.
		case FINISH_TYPE:
			if(resultCode != RESULT_CANCELED){
				finish();
			}
			break;
		}
	}

	/**
	 * Group messages carry the current group id. Private messages carry the selected contact as
	 * receiver.
	 */
	void createMessage(int msgType){
		if (selectGroup) {
			currentMessage = new ChatMessage(msgType, ChatMessage.MODEL_GROUP);
			currentMessage.setReceiverGroup(ChatGroupManager.getInstance().getCurrentGroup());
		} else {
			currentMessage = new ChatMessage(msgType, ChatMessage.MODEL_PRIVATE);
			currentMessage.setReceiver(ContactManager.getInstance().getSelectedContact());							
		}
	}
	
	/** Decodes the picked image and sends it. */
	void sendImage(Intent data) {
		Uri uri = data.getData();
		Log.e("uri", uri.toString());
		try {
			// The decoded image is held to at most 640000 pixels, for example 800x800, to limit
			// memory.
			Bitmap bitmap = AppUtils.decodeSampledUri(uri, MAX_IMAGE_PIXELS);
			if (bitmap != null) {
				
				createMessage(ChatMessage.TYPE_IMAGE);
				
				//Compress would block the UI thread, so run it in another thread.
				new Thread(new SaveBitmapRunnable(this, bitmap)).start();				
			}
		} catch (Exception e) {
			Log.e("Exception", e.getMessage(), e);
		}
	}

	/*********************** send voice *************************************/
	synchronized void sendVoice() {
			// A voice length above 0 means this message was already finalised. That guard makes
			// repeat calls, such as a timeout and a finger release, send only once.
			boolean sentality = (currentMessage != null && currentMessage
					.getVoiceLength() > 0);

			if (sentality == false) {

				// The voice length is the time since the message was created. For example, created
				// at t=1000 and sent at t=4500 gives 3500 ms.
				long len = System.currentTimeMillis()
						- currentMessage.getSendTime();
				currentMessage.setVoiceLength(len);
				AudioManager2.getInstance().stopRecording();

				Log.v("tag", "voice > 500" + currentMessage.getFileName());
				MessageManager.getInstance().addMessage(currentMessage);
				messageAdapter.notifyDataSetChanged();

				sendMessage(currentMessage);
			}
	}// end of sendVoice

	/**
	 * send message to server unless it is addressed to the current user.
	 * @param message
	 */
	
	void sendMessage(ChatMessage message) {

		// A message whose receiver is the current user is not sent to the server.
		if(message.getReceiverID() == null || !message.getReceiverID().contentEquals(UserSession.getInstance().getUserIdString())){
			
			//Set receiver again, it is null on a group page.
			currentMessage.setReceiver(this.getReceiver());
			
			ApiClient.getInstance().sendTeamChatAsync(currentMessage, sendCallback);
			

			AnalyticsTracker.logEventWithParam("ACTION_SEND_MESSAGE","SEND_MESSAGE_TYPE", message.getTypeName());
			
		}
	}
	
	/**
	 * callback for the message send request.
	 **/
	BaseNetworkListener sendCallback = new ChatMessageCallback(this);
	
	ContactMember getReceiver(){
		if(selectGroup){
			return null;
		}
		else{
			return ContactManager.getInstance().getSelectedContact();
		}
	}


	/******************************* popup menu action listener ********************************/
	@Override
	public void onDelete(final ChatMessage message) {
		// Despite its name, this sends the message again as a new message. Only text and image
		// types are handled, and voice is ignored.
		if(message != null){
			
			switch(message.getMsgType()){
				case ChatMessage.TYPE_TEXT:
					//Send the text again.
					sendText(message.getText());
					break;
				case ChatMessage.TYPE_IMAGE:
					createMessage(ChatMessage.TYPE_IMAGE);
					
					// The image resend reuses the old file name, so no new image file is written.
					ChatMessage.copyFrom(message, currentMessage);
					
					MessageManager.getInstance().addMessage(currentMessage);
					sendMessage(currentMessage);
					//send message to notification.
					Intent intent = new Intent();
					intent.setAction(RefreshReceiver.NOTIFY_ACTION);
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					break;
				default:
			}
			
		}
	}


	/**
	 * Forwarding hands the message to the contact list through MessageManager. The chat opened
	 * with "forward" then sends it again and clears it.
	 */
	@Override
	public void onRecall(final ChatMessage oldMessage) {
		MessageManager.getInstance().setCurrentMessage(oldMessage);
		
		Intent intent = new Intent(this, ContactListActivity.class);
		intent.putExtra("forward", true);
		startActivity(intent);
		finish();
	}

	/** refreshes the chat list when the message notification is broadcast. */
	public static class RefreshReceiver extends BroadcastReceiver {
		
		/** 
		 * action name of this broadcast 
		 */
		public static final String NOTIFY_ACTION = "com.solbemex.fleetpro.common.teamchat.talk.NOTIFICATOIN";
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The list is refreshed only while a ChatActivity is the current activity and the app
			// is visible.
			if (intent.getAction().contentEquals(
					NOTIFY_ACTION)) {
				if (messageAdapter != null) {
					if(MobileNowApp.getInstance().getCurrentActivity() instanceof ChatActivity){
						if(MobileNowApp.getInstance().isAppVisible() == true){
							messageAdapter.notifyDataSetChanged();
							messageAdapter.onListAttached(chatList);
							
						}
					}
				}
			}
		}
	}
	
	//Called whenever a message is updated.
	@Override
	public void update(Observable arg0, Object arg1) {
		if(messageAdapter != null){
			// Observer callbacks can come from any thread, so the list refresh runs on the UI
			// thread.
			this.runOnUiThread(new RefreshRunnable(this));
		}
	}// end of update

	/** response button click event.*/
	View.OnTouchListener holdToTalkTouchListener = new VoiceTouchListener(this);
}

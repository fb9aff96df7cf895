/*
 * Runs the team-chat screens by hand against the backend. A deque of ActivityControllers acts as
 * the back stack, and push, open, back and backWithResult move screens on and off it in Android's
 * lifecycle order. Each job starts with company(), which signs up a manager, logs in and adds a
 * worker. Replies arrive asynchronously, so the tests wait on conditions with waitFor. switchTo
 * closes every screen and logs in as the other account, which then starts again from a fresh
 * SlideMainActivity. batch() acts as the worker's own device through a separate session. The last
 * three tests skip the server and feed JSON straight to the chat managers, after
 * managersWithContacts has reset them.
 */
package com.solbemex.fleetpro.common.teamchat;

import static com.solbemex.fleetpro.common.AppTestSupport.confirm;
import static com.solbemex.fleetpro.common.AppTestSupport.deviceLogin;
import static com.solbemex.fleetpro.common.AppTestSupport.dialogMessage;
import static com.solbemex.fleetpro.common.AppTestSupport.logIn;
import static com.solbemex.fleetpro.common.AppTestSupport.post;
import static com.solbemex.fleetpro.common.AppTestSupport.text;
import static com.solbemex.fleetpro.common.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.AppTestSupport;
import com.solbemex.fleetpro.common.BackendTestBase;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.audio.AudioManager2;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.contact.AddFriendActivity;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroup;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroupManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactListActivity;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactMember;
import com.solbemex.fleetpro.common.teamchat.contact.GroupActivity;
import com.solbemex.fleetpro.common.teamchat.contact.GroupCreateActivity;
import com.solbemex.fleetpro.common.teamchat.contact.GroupInfoActivity;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.teamchat.talk.AutoTextActivity;
import com.solbemex.fleetpro.common.teamchat.talk.AutoTextAddActivity;
import com.solbemex.fleetpro.common.teamchat.talk.CameraPVActivity;
import com.solbemex.fleetpro.common.teamchat.talk.ChatActivity;
import com.solbemex.fleetpro.common.teamchat.talk.ChatMessage;
import com.solbemex.fleetpro.common.teamchat.talk.MessageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The team-chat jobs run from the app's start (the main screen, then its chat section) against
 * the backend stand-in, with a manager and the worker he creates logged in in turn; then the rules
 * of the chat managers those jobs rest on.
 * <p>
 * The chat's own classes read the clock that Robolectric drives, so a voice message can be held
 * for a given time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solbemex.fleetpro.common.teamchat.talk")
public class TeamChatTest extends BackendTestBase {
    /**
     * Shared by the manager and the worker, so switchTo can log in as either with just the account
     * name.
     */
    private static final String PASSWORD = "secret77";
    /**
     * Static because JUnit makes a new instance for each test. Each company() call therefore gets
     * a fresh number, and the backend never sees an account created twice.
     */
    private static int companies;

    /**
     * Filled by company(). The account strings are used both for logging in and for finding the
     * other user's row in a contact list.
     */
    private String manager;
    private long managerId;
    private String worker;
    private long workerId;
    /** The screens shown, the top one first. */
    private final Deque<ActivityController<?>> screens = new ArrayDeque<ActivityController<?>>();

    // ---------------------------------------------------------------- the jobs

    @Test
    public void contactListShowsUnreadCountsAndLastMessagesAndRefreshes() throws Exception {
        // Leaves the manager logged in on the app.
        company();
        // A second session for the worker, used by batch() to send as the worker while the app
        // stays logged in as the manager.
        String session = deviceLogin(worker, PASSWORD);
        // The first response in the reply carries the new group's chatGroupId. Both users are made
        // members so the manager sees the group.
        long crew = batch(session, createGroup("Crew", managerId, workerId)).getJSONArray("responseList")
                .getJSONObject(0).getLong("chatGroupId");
        // Sent before the app opens, so the first contact list already has to show the unread
        // counts and last lines.
        batch(session, groupText(crew, "Crew meets at 8"), privateText(managerId, "Running late"));

        ListView list = chatSection("Dana");
        // The badge text stays hidden, and so reads as null, until the messages have been fetched.
        // Hence the wait rather than a plain assert.
        waitFor(() -> "1".equals(row(list, "Dana", R.id.contact_newmsgicon)));
        // The last-line view shows the sender's name, a colon and the text.
        assertEquals("Dana:Running late", row(list, "Dana", R.id.contact_lastword));
        assertEquals("1", row(list, "Crew", R.id.contact_newmsgicon));
        assertEquals("Dana:Crew meets at 8", row(list, "Crew", R.id.contact_lastword));

        // A third private message arrives after the list was shown. It appears only once the
        // refresh menu item fetches again.
        batch(session, privateText(managerId, "Now at the gate"));
        shadowOf(top()).clickMenuItem(R.id.action_refresh);
        // The private count grows from 1 to 2 while the group stays at 1, so the unread counts add
        // up per conversation.
        waitFor(() -> "2".equals(row(list, "Dana", R.id.contact_newmsgicon)));
        assertEquals("Dana:Now at the gate", row(list, "Dana", R.id.contact_lastword));
        assertEquals("1", row(list, "Crew", R.id.contact_newmsgicon));
    }

    @Test
    public void textMessageArrivesInTheOtherUsersChat() throws Exception {
        company();
        ChatActivity chat = openChat(chatSection("Dana"), "Dana");
        // The input field is cleared once the send is done, which is why the next line waits for
        // it to be empty.
        sendText(chat, "Meet at the depot");
        waitFor(() -> typed(chat).isEmpty());
        assertEquals(List.of("Meet at the depot"), shownMessages(chat));

        switchTo(worker);
        // The worker's list is searched for the manager's account string, so the row showing the
        // manager has to display it.
        ListView list = chatSection(manager);
        waitFor(() -> "1".equals(row(list, manager, R.id.contact_newmsgicon)));
        assertEquals(List.of("Meet at the depot"), shownMessages(openChat(list, manager)));
    }

    @Test
    public void voiceMessageIsRecordedSentAndPlayed() throws Exception {
        company();
        ChatActivity chat = openChat(chatSection("Dana"), "Dana");
        View talk = chat.findViewById(R.id.hold_to_talk);
        // Holding the button down starts AudioManager2's recorder, which recorder() then reads by
        // reflection.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowMediaRecorder recorder = shadowOf(recorder());
        assertEquals(MediaRecorder.OutputFormat.AMR_NB, recorder.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, recorder.getAudioEncoder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The test writes the recording's bytes itself. The worker's downloaded copy is later
        // compared against them.
        Files.write(new File(recorder.getOutputPath()).toPath(), "#!AMR\nvoice".getBytes(StandardCharsets.US_ASCII));
        // Advances the Robolectric clock that the chat classes read, so the hold lasts 2 seconds
        // and the sent row shows a length of 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The release event is stamped at 2000 ms to match the advanced clock.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(List.of("ImageView"), shownMessages(chat));
        assertEquals("2''", messageView(chat, 0, R.id.right_time_length));

        switchTo(worker);
        ListView list = chatSection(manager);
        waitFor(() -> "1".equals(row(list, manager, R.id.contact_newmsgicon)));
        ChatActivity workerChat = openChat(list, manager);
        assertEquals(List.of("ImageView"), shownMessages(workerChat));
        assertEquals("3'", messageView(workerChat, 0, R.id.left_time_length));
        // The dot is visible on the worker's side before playing. Playing should mark the message
        // read.
        assertEquals(View.VISIBLE, row(workerChat, 0).findViewById(R.id.left_voice_point).getVisibility());
        ChatMessage voice = MessageManager.getInstance().getCurrentChatMessages().get(0);
        // The downloaded file must hold exactly the bytes the manager recorded.
        assertEquals("#!AMR\nvoice", new String(Files.readAllBytes(new File(voice.getFileName()).toPath()), StandardCharsets.US_ASCII));

        Uri file = Uri.fromFile(new File(voice.getFileName()));
        // ShadowMediaPlayer plays only data sources it has media info for. This one is given a
        // 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), file),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        AtomicReference<ShadowMediaPlayer> player = new AtomicReference<ShadowMediaPlayer>();
        // Captures the shadow of whichever player the chat creates for the tap.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player.set(shadow));
        row(workerChat, 0).findViewById(R.id.left_msg_content).performClick();
        // Playback is done when the player reaches END, and by then the message must be marked
        // read.
        waitFor(() -> voice.isReaded() && player.get().getState() == ShadowMediaPlayer.State.END);
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), file), player.get().getDataSource());
    }

    @Test
    public void photoFromCameraAndGalleryIsSentShownAndOpened() throws Exception {
        company();
        ChatActivity chat = openChat(chatSection("Dana"), "Dana");
        chat.findViewById(R.id.send_pic).performClick();
        // Item 0 of the picture dialog is the camera, and item 1 further down is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(chat).getNextStartedActivity();
        assertEquals(CameraPVActivity.class.getName(), camera.getComponent().getClassName());
        // The chat passes the path where CameraPVActivity should save its picture. The test writes
        // a real PNG there, because the result carries no data.
        writePicture(new File(camera.getStringExtra(CameraPVActivity.FILE_PATH_KEY)));
        // RESULT_OK with null data: the chat has to read the picture from the path it chose.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> shownMessages(chat).size() == 1);

        chat.findViewById(R.id.send_pic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(chat.getCacheDir(), "picked.png");
        writePicture(picked);
        // The gallery returns only a file Uri, pointing at a PNG written into the chat's cache
        // folder.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A gallery pick is confirmed in a dialog before sending; the camera shot was not.
        confirm();
        waitFor(() -> shownMessages(chat).size() == 2);
        assertEquals(List.of("ImageView", "ImageView"), shownMessages(chat));

        switchTo(worker);
        ListView list = chatSection(manager);
        // Two pictures give the worker an unread count of 2.
        waitFor(() -> "2".equals(row(list, manager, R.id.contact_newmsgicon)));
        ChatActivity workerChat = openChat(list, manager);
        assertEquals(List.of("ImageView", "ImageView"), shownMessages(workerChat));
        // Index 1 is the gallery picture. It must have a drawable loaded, not just an empty view.
        ImageView thumbnail = (ImageView) messageBody(workerChat, 1);
        assertNotNull(thumbnail.getDrawable());
        thumbnail.performClick();
        Intent viewer = shadowOf(workerChat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
    }

    @Test
    public void friendRequestsRefuseBadEmailsOfferInvitesAndAreRejectedOrApproved() throws Exception {
        company();
        chatSection("Dana");
        shadowOf(top()).clickMenuItem(R.id.action_addcontact);
        AddFriendActivity addFriend = open(AddFriendActivity.class);
        EditText account = addFriend.findViewById(R.id.friend_account);
        account.setText("not-an-email");
        addFriend.findViewById(R.id.friend_add).performClick();
        // A malformed address is refused on the device, with no reply needed, so the dialog shows
        // at once.
        assertEquals(addFriend.getString(R.string.invalid_email), dialogMessage());
        // Dismissed so that the next wait reads the dialog shown after it, not this one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        account.setText("nobody@elsewhere.example");
        addFriend.findViewById(R.id.friend_add).performClick();
        // An address unknown to the backend makes the app offer to invite that person, which needs
        // a server reply.
        waitFor(() -> addFriend.getString(R.string.invite_others).equals(dialogMessage()));
        // screens started before the invite (the started list is shared by the whole app)
        shadowOf(addFriend).clearNextStartedActivities();
        // Confirming starts a mailto SENDTO intent, in which Uri encoding turns @ into %40.
        confirm();
        Intent invite = shadowOf(addFriend).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, invite.getAction());
        assertEquals("mailto:nobody%40elsewhere.example", invite.getData().toString());

        account.setText(worker);
        addFriend.findViewById(R.id.friend_add).performClick();
        ListView requests = addFriend.findViewById(R.id.approve_list);
        // The request shows up as row 1, so a count of 2 means one pending request. The empty list
        // counts 0.
        waitFor(() -> requests.getAdapter().getCount() == 2);
        assertEquals(addFriend.getString(R.string.pending), requestView(requests, 1, R.id.status_text));

        // The co-worker rejects it: the request is gone on both sides.
        ListView invitations = workerRequests();
        invitations.getAdapter().getView(1, null, invitations).findViewById(R.id.requst_reject).performClick();
        waitFor(() -> invitations.getAdapter().getCount() == 0);
        // ContactManager on the worker's side no longer holds the request.
        assertTrue(ContactManager.getInstance().getBeInvitedList().isEmpty());

        switchTo(manager);
        chatSection("Dana");
        // After the rejection, the manager's own pending list must empty too before the screen is
        // reopened.
        waitFor(() -> ContactManager.getInstance().getInviteList().isEmpty());
        shadowOf(top()).clickMenuItem(R.id.action_addcontact);
        AddFriendActivity again = open(AddFriendActivity.class);
        ListView sent = again.findViewById(R.id.approve_list);
        // A new AddFriendActivity shows no rows, so the rejected request left nothing behind.
        assertEquals(0, sent.getAdapter().getCount());

        // Asked again, the co-worker approves: the manager becomes a normal contact.
        ((EditText) again.findViewById(R.id.friend_account)).setText(worker);
        again.findViewById(R.id.friend_add).performClick();
        waitFor(() -> sent.getAdapter().getCount() == 2);
        ListView approvals = workerRequests();
        // Row 1 on the worker's side names the asking manager.
        assertEquals(manager, requestView(approvals, 1, R.id.request_name));
        approvals.getAdapter().getView(1, null, approvals).findViewById(R.id.requst_accept).performClick();
        waitFor(() -> approvals.getAdapter().getCount() == 0);
        // Once approved, the manager is a contact of the worker with status NORMAL, found by the
        // manager's id as a string.
        assertEquals("NORMAL", ContactManager.getInstance().findContact(String.valueOf(managerId)).getStatus());
    }

    @Test
    public void groupIsCreatedShownLeftAndExtended() throws Exception {
        company();
        ListView list = chatSection("Dana");
        shadowOf(top()).clickMenuItem(R.id.action_create_group);
        GroupCreateActivity create = open(GroupCreateActivity.class);
        ((EditText) create.findViewById(R.id.group_name)).setText("Night shift");
        ListView candidates = create.findViewById(R.id.member_list);
        // Row 1 of the candidates is selected. The members checked later show that it is the
        // worker.
        candidates.getAdapter().getView(1, null, candidates).performClick();
        create.findViewById(R.id.goto_chat).performClick();
        // Creating finishes the screen when the backend replies, hence the wait.
        waitFor(create::isFinishing);
        // The create screen is popped, and the main screen with the contact list comes back.
        back();
        assertTrue(position(list, "Night shift") >= 0);
        openChat(list, "Night shift");
        // groupMembers opens and closes GroupInfoActivity over the chat, which stays on top after
        // it.
        assertEquals(List.of(manager, "Dana"), groupMembers());
        back();

        switchTo(worker);
        ListView workerList = chatSection(manager);
        waitFor(() -> position(workerList, "Night shift") >= 0);
        ChatActivity workerChat = openChat(workerList, "Night shift");
        shadowOf(workerChat).clickMenuItem(R.id.action_edit_group);
        GroupActivity edit = open(GroupActivity.class);
        edit.findViewById(R.id.leave_group).performClick();
        confirm();
        waitFor(edit::isFinishing);
        // The leave result also finishes the group's chat, so backWithResult pops that too and
        // returns to the contact list.
        backWithResult();
        assertTrue(workerChat.isFinishing());
        // The group has gone from the worker's list.
        assertEquals(-1, position(workerList, "Night shift"));

        switchTo(manager);
        ListView managerList = chatSection("Dana");
        waitFor(() -> position(managerList, "Night shift") >= 0);
        ChatActivity managerChat = openChat(managerList, "Night shift");
        // The manager sees the worker gone, with only himself left as a member.
        assertEquals(List.of(manager), groupMembers());
        shadowOf(managerChat).clickMenuItem(R.id.action_edit_group);
        GroupActivity add = open(GroupActivity.class);
        ListView others = add.findViewById(R.id.member_list);
        // Only the worker is outside the group, so the add list has one candidate.
        assertEquals(1, others.getAdapter().getCount());
        others.getAdapter().getView(0, null, others).performClick();
        shadowOf(add).clickMenuItem(R.id.action_save);
        waitFor(add::isFinishing);
        backWithResult();
        // Adding members returns a result that, unlike leaving, keeps the chat open.
        assertFalse(managerChat.isFinishing());
        assertEquals(List.of(manager, "Dana"), groupMembers());
    }

    // ---------------------------------------------------------------- branches and error paths

    @Test
    public void typedTextRefusesBlanksAndAutoTextsArePickedAddedAndDeleted() throws Exception {
        company();
        ChatActivity chat = openChat(chatSection("Dana"), "Dana");
        // Whitespace counts as blank, so a dialog refuses it and nothing is sent.
        sendText(chat, "   ");
        assertEquals(chat.getString(R.string.no_text_send), dialogMessage());
        assertEquals(List.of(), shownMessages(chat));

        // Input is already shown after sendText, and this button then opens the auto-text screen
        // instead.
        chat.findViewById(R.id.text_action_btn).performClick();
        AutoTextActivity texts = open(AutoTextActivity.class);
        ListView list = texts.getListView();
        List<String> preset = List.of(texts.getResources().getStringArray(R.array.pre_text_list));
        assertEquals(preset, items(list));

        shadowOf(texts).clickMenuItem(R.id.addtext);
        AutoTextAddActivity add = open(AutoTextAddActivity.class);
        // Saving an empty text neither adds it nor finishes the screen.
        add.findViewById(R.id.save).performClick();
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.autotext_edit_add)).setText("Back in five");
        add.findViewById(R.id.save).performClick();
        backWithResult();
        // The new text is appended after the preset texts from the resources.
        assertEquals("Back in five", items(list).get(preset.size()));

        list.getChildAt(0).performLongClick();
        // Item 1 of the long-press dialog deletes the text. Here it removes the first preset.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        List<String> kept = new ArrayList<String>(preset.subList(1, preset.size()));
        kept.add("Back in five");
        assertEquals(kept, items(list));

        // Tapping an auto text returns it to the chat's input, where it waits for a send.
        list.performItemClick(list.getChildAt(kept.size() - 1), kept.size() - 1, 0);
        backWithResult();
        assertEquals("Back in five", typed(chat));
        chat.findViewById(R.id.talk_send).performClick();
        assertEquals(List.of("Back in five"), shownMessages(chat));

        // Reopening shows the same list, so the deletion and the addition are both stored.
        chat.findViewById(R.id.text_action_btn).performClick();
        assertEquals(kept, items(open(AutoTextActivity.class).getListView()));
    }

    @Test
    public void longPressResendsAMessageAndForwardsItToAnotherContact() throws Exception {
        company();
        ChatActivity chat = openChat(chatSection("Dana"), "Dana");
        sendText(chat, "Gate code 4411");
        waitFor(() -> typed(chat).isEmpty());
        messageBody(chat, 0).performLongClick();
        // Item 0 resends: the same text appears a second time.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(List.of("Gate code 4411", "Gate code 4411"), shownMessages(chat));

        messageBody(chat, 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 forwards: the chat finishes and a contact chooser is started.
        assertTrue(chat.isFinishing());
        ContactListActivity forward = open(ContactListActivity.class);
        ListView contacts = forward.findViewById(R.id.contacts_list);
        String self = forward.getString(R.string.self_to_note);
        // The self-note row is found by its resource text, not by an account name.
        int note = position(contacts, self);
        contacts.performItemClick(contacts.getAdapter().getView(note, null, contacts), note, 0);
        confirm();
        ChatActivity notes = open(ChatActivity.class);
        // Forwarding to self opens a chat titled with the user's own account and holding only the
        // forwarded message.
        assertEquals("Chat with " + manager, notes.getTitle().toString());
        assertEquals(List.of("Gate code 4411"), shownMessages(notes));
    }

    @Test
    public void voiceShorterThanHalfASecondIsRefused() throws Exception {
        company();
        ChatActivity chat = openChat(chatSection("Dana"), "Dana");
        View talk = chat.findViewById(R.id.hold_to_talk);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        File recording = new File(shadowOf(recorder()).getOutputPath());
        Files.write(recording.toPath(), new byte[]{1, 2, 3});
        // 300 ms is under the half-second minimum, so the recording is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(chat.getString(R.string.time_too_short), ShadowToast.getTextOfLatestToast());
        // The refused recording's file is deleted, and no message is shown or stored.
        assertFalse(recording.exists());
        assertEquals(List.of(), shownMessages(chat));
        assertEquals(0, MessageManager.getInstance().getCurrentChatMessages().size());
    }

    // ---------------------------------------------------------------- the managers' rules

    @Test
    public void receivedMessagesRaiseUnreadCountsAndChatsShowOnlyTheirOwnMessages() throws Exception {
        ChatGroup group = managersWithContacts();
        MessageManager messages = MessageManager.getInstance();
        // Traced: 71 and 72 are private from 2, 73 is private from 3, 74 goes to the group, and 75
        // carries an unknown sendModel 7.
        JSONArray list = new JSONArray()
                .put(message(71, "2", 0, "hi me"))
                .put(message(72, "2", 0, "again"))
                .put(message(73, "3", 0, "from three"))
                .put(message(74, "2", 1, "to the crew").put("chatGroupId", group.getId()))
                .put(message(75, "2", 7, "odd model"));
        List<Object> notified = new ArrayList<Object>();
        // Records every notification, to prove the whole list causes exactly one.
        Observer observer = (observable, arg) -> notified.add(observable);
        messages.addObserver(observer);
        messages.handleMessageList(new JSONObject().put("messageList", list));
        messages.deleteObserver(observer);

        assertEquals(1, notified.size());
        // The received ids are kept quoted and comma-joined, all five of them, including the one
        // with the unknown model.
        assertEquals("\"71\",\"72\",\"73\",\"74\",\"75\"", messages.getReceiveId());
        assertEquals(5, messages.getReceivedCount());
        ContactManager contacts = ContactManager.getInstance();
        // Contact 2 counts only 71 and 72. Message 75 with model 7 is not added to it.
        assertEquals(2, contacts.findContact("2").getNewCnt());
        assertEquals(1, contacts.findContact("3").getNewCnt());
        assertEquals(1, ChatGroupManager.getInstance().findGroup(group.getId()).getNewMsgCount());
        // copyContacts shows the same count of 2, so the copy is taken from the counted contacts.
        assertEquals(2, contacts.copyContacts().get(contacts.indexOfContactById("2")).getNewCnt());

        // Selecting contact 2's talk clears its count and makes it the current chat that
        // getCurrentChatMessages shows.
        contacts.selectTalk(contacts.indexOfContactById("2"));
        assertEquals(0, contacts.findContact("2").getNewCnt());
        ChatMessage mine = new ChatMessage(ChatMessage.TYPE_TEXT, ChatMessage.MODEL_PRIVATE);
        mine.setText("reply");
        mine.setReceiver(contacts.findContact("2"));
        messages.addMessage(mine);
        ChatMessage toThree = new ChatMessage(ChatMessage.TYPE_TEXT, ChatMessage.MODEL_PRIVATE);
        toThree.setReceiver(contacts.findContact("3"));
        // Sent to contact 3, so it stays out of the current chat with contact 2.
        messages.addMessage(toThree);
        List<String> shown = new ArrayList<String>();
        for (ChatMessage m : messages.getCurrentChatMessages()) {
            shown.add(m.getText());
        }
        // Only contact 2's two private messages plus the reply appear; the group message and
        // message 75 do not.
        assertEquals(List.of("hi me", "again", "reply"), shown);
        assertEquals("reply", messages.getLastMessageWith(contacts.findContact("2")).getText());
        assertEquals(List.of("to the crew"), List.of(messages.getGroupMessages(group.getId()).get(0).getText()));
        assertEquals(1, messages.getGroupMessages(group.getId()).size());

        // 505 more messages with no receiver are added.
        for (int i = 0; i < 505; i++) {
            messages.addMessage(new ChatMessage(ChatMessage.TYPE_TEXT, ChatMessage.MODEL_PRIVATE));
        }
        // The expected 0 means the three earlier messages of the current chat no longer count
        // after the 505 newer ones.
        assertEquals(0, messages.getCurrentChatMessages().size());
    }

    @Test
    public void contactListRepliesFillContactsAndInviteListsByStatus() throws Exception {
        managersWithContacts();
        ContactManager contacts = ContactManager.getInstance();
        // Recorded before clearContact, to prove the contact comes back at the same index.
        int position = contacts.indexOfContactById("3");
        contacts.clearContact("3");
        List<Object> notified = new ArrayList<Object>();
        Observer observer = (observable, arg) -> notified.add(observable);
        contacts.addObserver(observer);
        // Three statuses go three ways: PENDING_SELF_APPROVE to the invited-by list,
        // PENDING_OTHER_APPROVE to the invite list, NORMAL to the contacts. The whole reply gives
        // one notification.
        contacts.updateFromJson(new JSONObject().put("contactList", new JSONArray()
                .put(contact(4, "Ines", "PENDING_SELF_APPROVE"))
                .put(contact(5, "Omar", "PENDING_OTHER_APPROVE"))
                .put(contact(3, "Tom Renamed", "NORMAL"))));
        assertEquals(1, notified.size());
        assertEquals(List.of("4"), ids(contacts.getBeInvitedList()));
        assertEquals(List.of("5"), ids(contacts.getInviteList()));
        assertEquals(position, contacts.indexOfContactById("3"));
        assertEquals("Tom Renamed", contacts.getContactDisplay("3"));
        // A contact still pending is not among the normal contacts.
        assertEquals(-1, contacts.indexOfContactById("4"));

        // 4 turns NORMAL and 5 is rejected by the other side: both leave the pending lists.
        contacts.updateFromJson(new JSONObject().put("contactList", new JSONArray()
                .put(contact(4, "Ines", "NORMAL"))
                .put(contact(5, "Omar", "REJECTED_BY_OTHER"))));
        contacts.deleteObserver(observer);
        assertEquals(List.of(), ids(contacts.getBeInvitedList()));
        assertEquals(List.of(), ids(contacts.getInviteList()));
        // The newly approved contact is appended at the end of the contacts.
        assertEquals(contacts.copyContacts().size() - 1, contacts.indexOfContactById("4"));

        // The observer is already removed, so the count of 2 covers just the two contactList
        // replies. This call without contactList only has to pass without throwing.
        contacts.updateFromJson(new JSONObject().put("other", 1));
        assertEquals(2, notified.size());
    }

    @Test
    public void groupListRepliesKeepUnreadCountsAndLeavingDropsTheCurrentGroup() throws Exception {
        ChatGroup group = managersWithContacts();
        ChatGroupManager groups = ChatGroupManager.getInstance();
        groups.clearNewCount(group.getId());
        // Two calls of clearNewCount leave the group with an unread count of 2. The loadGroups
        // below keeps that count.
        groups.clearNewCount(group.getId());
        // The new list replaces the old one: the group is renamed, and a new group 88 starts at
        // zero.
        groups.loadGroups(new JSONObject().put("chatGroupList", new JSONArray()
                .put(groupJson(group.getId(), "Crew renamed", 1, 2, 3))
                .put(groupJson("88", "Yard", 1, 3))));
        assertEquals(2, groups.getGroups().size());
        assertEquals("Crew renamed", groups.getGroups().get(0).getName());
        assertEquals(2, groups.findGroup(group.getId()).getNewMsgCount());
        assertEquals(0, groups.findGroup("88").getNewMsgCount());

        groups.setCurrentIndex(0);
        // resetCurrentNewCount acts on the group chosen by setCurrentIndex, here index 0, which is
        // group 9.
        groups.resetCurrentNewCount();
        assertEquals(0, groups.findGroup(group.getId()).getNewMsgCount());
        // Group 88 holds 1 and 3, so only contact 2 is outside it.
        assertEquals(List.of("2"), ids(ContactManager.getInstance().getContactsNotIn(groups.findGroup("88"))));
        // Contacts inside group 9 come in contact order, with the self contact 1 first.
        assertEquals(List.of("1", "2", "3"), ids(ContactManager.getInstance().getContactsIn(groups.findGroup(group.getId()))));
        groups.setCurrentIndex(1);
        // Removes group 88, the current group, and leaves no current group.
        groups.removeCurrentGroup();
        assertNull(groups.getCurrentGroup());
        assertEquals(1, groups.getGroups().size());
        assertNull(groups.findGroup("88"));
    }

    // ---------------------------------------------------------------- helpers

    /** A company whose manager (logged in at the end) has created one worker, Dana. */
    private void company() throws Exception {
        // Pre-increment, so the first company is number 1. The numbered account names keep
        // companies apart across tests.
        int n = ++companies;
        manager = "boss" + n + "@crew.example";
        worker = "dana" + n + "@crew.example";
        // The signup reply holds the manager's server id under user.id.
        managerId = AppTestSupport.signUp("Crew " + n, manager, PASSWORD).getJSONObject("user").getLong("id");
        logIn(manager, PASSWORD);
        // addWorker runs while the manager is logged in, and the manager stays logged in
        // afterwards.
        workerId = AppTestSupport.addWorker(worker, PASSWORD, "Dana");
    }

    /** Leaves every screen and logs in as another user. */
    private void switchTo(String account) {
        // No screen of the old account should keep running while the next one logs in.
        closeScreens();
        logIn(account, PASSWORD);
    }

    /** Logs in as the worker and opens his friend requests, waiting for the manager's. */
    private ListView workerRequests() {
        switchTo(worker);
        // Waits until the manager appears in the worker's contact list.
        chatSection(manager);
        shadowOf(top()).clickMenuItem(R.id.action_addcontact);
        ListView invitations = open(AddFriendActivity.class).findViewById(R.id.approve_list);
        // Two rows means the manager's one pending request.
        waitFor(() -> invitations.getAdapter().getCount() == 2);
        return invitations;
    }

    /** Leaves every screen, the top one first. */
    @After
    public void closeScreens() {
        // Only the top screen is resumed, since push paused the rest. It alone needs pausing
        // before every screen is stopped and destroyed, top first.
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        while (!screens.isEmpty()) {
            screens.pop().stop().destroy();
        }
    }

    /**
     * Starts the app on its main screen, waits for the company's users, then opens the chat
     * section from the drawer and waits for the named row.
     */
    private ListView chatSection(String row) {
        // Every job enters the chat through the main screen, as a user would.
        SlideMainActivity main = push(Robolectric.buildActivity(SlideMainActivity.class, new Intent()));
        // The list is null until loaded. More than one user means the company's worker has
        // arrived, not just the signed-in user.
        waitFor(() -> ContactManager.getInstance().getUserList().getList() != null
                && ContactManager.getInstance().getUserList().getList().size() > 1);
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        // The drawer row at SECTION_TEAM_CHAT is clicked with its bound view.
        drawer.performItemClick(drawer.getAdapter().getView(SlideMainActivity.SECTION_TEAM_CHAT, null, drawer),
                SlideMainActivity.SECTION_TEAM_CHAT, 0);
        // The contacts list exists only once the chat section has been shown.
        waitFor(() -> main.findViewById(R.id.contacts_list) != null);
        ListView list = main.findViewById(R.id.contacts_list);
        waitFor(() -> position(list, row) >= 0);
        return list;
    }

    private Activity top() {
        return screens.peek().get();
    }

    /** Shows a screen over the current one, which pauses. */
    private <T extends Activity> T push(ActivityController<T> controller) {
        // Pauses the old top before setup creates, starts and resumes the new screen, the order
        // Android uses.
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        screens.push(controller.setup());
        return controller.get();
    }

    /** Shows the screen the current one started last, which must be of this class. */
    private <T extends Activity> T open(Class<T> screen) {
        // Takes the started intent from the list the whole app shares. A leftover intent from an
        // earlier step would fail the class check.
        Intent intent = shadowOf(top()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the started intent itself, so its extras reach the screen, and backWithResult
        // can later use it to match the request.
        return push(Robolectric.buildActivity(screen, intent));
    }

    /** Closes the current screen; the one under it comes back. */
    private void back() {
        // Pauses first because the top screen is the resumed one. The screen below resumes only if
        // it is not itself finishing.
        screens.pop().pause().stop().destroy();
        if (!screens.isEmpty() && !top().isFinishing()) {
            screens.peek().resume();
        }
    }

    /**
     * Closes the finished current screen and hands its result to the one under it, which comes
     * back unless the result finishes it too.
     */
    private void backWithResult() {
        Activity done = top();
        // The screen must have called finish, or there would be no result to hand down.
        assertTrue(done.isFinishing());
        screens.pop().pause().stop().destroy();
        // receiveResult finds the request by the intent that started the screen, which open() used
        // to build it, together with its result code and data.
        shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // The screen below may finish on receiving the result, as a chat does when its group is
        // left. It is already paused, so it is only stopped and destroyed.
        if (top().isFinishing()) {
            screens.pop().stop().destroy();
        }
        screens.peek().resume();
    }

    /** Taps the named row of a contact list and shows the chat it opens. */
    private ChatActivity openChat(ListView list, String name) {
        int position = position(list, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return open(ChatActivity.class);
    }

    /** Index of the contact-list row showing this name, or -1. */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row is matched by the text of its contact_usernane view.
            if (name.equals(text(row, R.id.contact_usernane))) {
                return i;
            }
        }
        return -1;
    }

    /** What one view of the named contact-list row shows, or null when it is hidden or missing. */
    private static String row(ListView list, String name, int viewId) {
        int position = position(list, name);
        return position < 0 ? null : requestView(list, position, viewId);
    }

    private static String requestView(ListView list, int position, int viewId) {
        TextView view = list.getAdapter().getView(position, null, list).findViewById(viewId);
        // A hidden view reads as null, so an empty unread badge is null rather than its old text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** The bound chat row of the n-th shown message. */
    private static View row(ChatActivity chat, int n) {
        ListView list = chat.findViewById(R.id.chart_list);
        // Message n sits after the list's header rows.
        return list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
    }

    /** The body view (text, voice or image) of the n-th shown message. */
    private static View messageBody(ChatActivity chat, int n) {
        View row = row(chat, n);
        // Incoming messages use the left layout and outgoing ones the right, so the visible side
        // picks the content view.
        boolean incoming = row.findViewById(R.id.left_layout).getVisibility() == View.VISIBLE;
        ViewGroup content = row.findViewById(incoming ? R.id.left_msg_content : R.id.right_msg_content);
        return content.getChildAt(0);
    }

    private static String messageView(ChatActivity chat, int n, int viewId) {
        return text(row(chat, n), viewId);
    }

    /** The shown messages, oldest first: a text as itself, others by their view's class. */
    private static List<String> shownMessages(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.chart_list);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            View body = messageBody(chat, i);
            // Voice and picture bodies are not TextViews, so both show as "ImageView".
            shown.add(body instanceof TextView ? ((TextView) body).getText().toString() : body.getClass().getSimpleName());
        }
        return shown;
    }

    private static String typed(ChatActivity chat) {
        return ((EditText) chat.findViewById(R.id.talk_text)).getText().toString();
    }

    /** Opens the text input if it is hidden, types the text and taps send. */
    private static void sendText(ChatActivity chat, String text) {
        // The input starts hidden, and the same button toggles it. Clicking only when it is hidden
        // keeps it open.
        if (!chat.findViewById(R.id.talk_text_layout).isShown()) {
            chat.findViewById(R.id.text_action_btn).performClick();
        }
        ((EditText) chat.findViewById(R.id.talk_text)).setText(text);
        chat.findViewById(R.id.talk_send).performClick();
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The auto-text adapter's items are the texts themselves.
            items.add((String) list.getAdapter().getItem(i));
        }
        return items;
    }

    /** The names GroupInfoActivity lists for the current group. */
    private List<String> groupMembers() {
        shadowOf(top()).clickMenuItem(R.id.action_group_members);
        GroupInfoActivity info = open(GroupInfoActivity.class);
        ListView members = info.findViewById(R.id.member_list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            names.add(text(members.getAdapter().getView(i, null, members), R.id.name));
        }
        // The screen's own back button must finish it before back() pops it.
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
        back();
        return names;
    }

    /** The recorder AudioManager2 records with. */
    private static MediaRecorder recorder() throws Exception {
        // AudioManager2's recorder is private, so reflection reads it. It is set only after a
        // touch has started a recording.
        java.lang.reflect.Field field = AudioManager2.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(AudioManager2.getInstance());
    }

    private static void writePicture(File file) throws Exception {
        // The camera path's folder may not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        // One solid colour, so the PNG decodes into a real drawable. The quality argument has no
        // effect on PNG.
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---- the worker's own device, as the stand-in sees it

    /** Sends team-chat entries from that device and returns the batch result. */
    private static JSONObject batch(String session, JSONObject... entries) throws Exception {
        // All entries go in one request and are handled as one batch.
        JSONArray params = new JSONArray();
        for (JSONObject entry : entries) {
            params.put(entry);
        }
        JSONObject result = post("/messageserver/rest/jsonrpc.do", new JSONObject()
                .put("method", "messageservice.batchRequestSubmit").put("params", params)
                .put("requestContext", new JSONObject().put("sessionId", session)));
        // Only the first response is checked. Its failure message includes the whole reply.
        assertTrue(result.toString(), result.getJSONArray("responseList").getJSONObject(0).getBoolean("success"));
        return result;
    }

    private static JSONObject createGroup(String name, long... members) throws Exception {
        JSONArray list = new JSONArray();
        for (long id : members) {
            list.put(id);
        }
        return new JSONObject().put("method", "messageservice.createChatGroup")
                .put("chatGroup", new JSONObject().put("name", name).put("memberList", list));
    }

    private static JSONObject groupText(long groupId, String text) throws Exception {
        // sendModel 1 with a chatGroupId marks a group message. privateText uses sendModel 0 with
        // a receiver list instead.
        return new JSONObject().put("method", "messageservice.sendMessage").put("message", new JSONObject()
                .put("sendModel", 1).put("chatGroupId", groupId).put("messageType", 2).put("content", text));
    }

    private static JSONObject privateText(long to, String text) throws Exception {
        return new JSONObject().put("method", "messageservice.sendMessage").put("message", new JSONObject()
                .put("sendModel", 0).put("receiverIdList", new JSONArray().put(to)).put("messageType", 2)
                .put("content", text));
    }

    // ---- the managers' state, without the server

    /**
     * The signed-in user 1 with contacts 2 (Dana) and 3 (Tom), and a group of all three, in
     * freshly cleared managers.
     */
    private static ChatGroup managersWithContacts() throws Exception {
        // All three managers are singletons, so each is cleared before rebuilding, leaving no
        // state from an earlier test.
        MessageManager.getInstance().clearAllMessages();
        MessageManager.getInstance().resetReceivedCount();
        ContactManager.getInstance().clearAll();
        ChatGroupManager.getInstance().clearGroups();
        UserSession.getInstance().setUser(User.fromJson("{\"id\":1,\"email\":\"me@crew.example\"}"));
        // Makes user 1 a contact too, which is why user 1 shows in the group member lists.
        ContactManager.getInstance().addSelfContact();
        ContactManager.getInstance().updateFromJson(new JSONObject().put("contactList", new JSONArray()
                .put(contact(2, "Dana", "NORMAL")).put(contact(3, "Tom", "NORMAL"))));
        ChatGroupManager.getInstance().loadGroups(new JSONObject().put("chatGroupList",
                new JSONArray().put(groupJson("9", "Crew", 1, 2, 3))));
        // The group is looked up by its string id "9".
        return ChatGroupManager.getInstance().findGroup("9");
    }

    private static JSONObject contact(long id, String name, String status) throws Exception {
        // The email is built from the name, so each contact has a distinct address.
        return new JSONObject().put("id", id).put("userName", name).put("email", name.toLowerCase() + "@crew.example")
                .put("status", status);
    }

    private static JSONObject groupJson(String id, String name, int... members) throws Exception {
        JSONArray list = new JSONArray();
        for (int member : members) {
            list.put(member);
        }
        // The id and the creator are strings, while members are numbers.
        return new JSONObject().put("id", id).put("name", name).put("creatorUserId", "1").put("memberList", list);
    }

    private static JSONObject message(long id, String sender, int sendModel, String text) throws Exception {
        // sendTime is 1000 plus the id, so a higher id is always a later message.
        return new JSONObject().put("id", id).put("senderId", sender).put("sendModel", sendModel)
                .put("messageType", 2).put("content", text).put("sendTime", 1000 + id);
    }

    private static List<String> ids(List<ContactMember> members) {
        List<String> ids = new ArrayList<String>();
        for (ContactMember member : members) {
            ids.add(member.getUserID());
        }
        return ids;
    }
}

package com.solbemex.fleetpro.common.teamchat;

import static com.solbemex.fleetpro.common.AppTestSupport.call;
import static com.solbemex.fleetpro.common.AppTestSupport.logIn;
import static com.solbemex.fleetpro.common.AppTestSupport.openSection;
import static com.solbemex.fleetpro.common.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.AppTestSupport;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.talk.ChatActivity;
import com.solbemex.fleetpro.common.teamchat.talk.ChatMessage;
import com.solbemex.fleetpro.common.teamchat.talk.MessageManager;
import com.solbemex.fleetpro.stub.server.BackendServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The team-chat jobs run from the main screen's chat section against the backend stand-in, with a
 * manager and the worker he creates, logged in in turn; then the rules of the chat managers.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {
    private static final String PASSWORD = "secret77";
    private static BackendServer backend;
    private static int companies;

    private String manager;
    private String worker;
    private long workerId;
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppTestSupport.stopBackend(backend);
    }

    /** A company whose manager (logged in at the end) has created one worker, Dana. */
    private void company() throws Exception {
        int n = ++companies;
        manager = "boss" + n + "@crew.example";
        worker = "dana" + n + "@crew.example";
        AppTestSupport.signUp("Crew " + n, manager, PASSWORD);
        logIn(manager, PASSWORD);
        User user = new User();
        user.setEmail(worker);
        user.setPassword(PASSWORD);
        user.setUserName("Dana");
        Vector<User> users = new Vector<User>();
        users.add(user);
        JSONObject created = call(cb -> ApiClient.getInstance().createCompanyUser(users, cb));
        workerId = created.getJSONArray("companyUserList").getJSONObject(0).getLong("id");
    }

    /**
     * The chat section once the company's users have arrived, synced again through its refresh
     * action until the named row is listed.
     */
    private static SlideMainActivity chatSection(String row) {
        SlideMainActivity main = openSection(SlideMainActivity.SECTION_TEAM_CHAT);
        ListView list = main.findViewById(R.id.contacts_list);
        waitFor(() -> ContactManager.getInstance().getUserList().getList().size() > 1);
        menu(main, R.id.action_refresh);
        waitFor(() -> position(list, row) >= 0);
        return main;
    }

    /** Picks an item of the screen's options menu. */
    private static void menu(Activity screen, int itemId) {
        screen.onMenuItemSelected(0, new RoboMenuItem(itemId));
    }

    /** Index of the list row showing this name, or -1. */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(rowText(list, i, R.id.contact_usernane))) {
                return i;
            }
        }
        return -1;
    }

    /** The text one view of a bound row shows, or null when that view is hidden. */
    private static String rowText(ListView list, int position, int viewId) {
        View row = list.getAdapter().getView(position, null, list);
        TextView view = row.findViewById(viewId);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Taps the named row and opens the chat it starts. */
    private ChatActivity openChat(Activity host, ListView list, String name) {
        int position = position(list, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return start(host, ChatActivity.class);
    }

    /** Opens the screen the host started last, which must be of this class. */
    private <T extends Activity> T start(Activity host, Class<T> screen) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(0, controller);
        return controller.get();
    }

    /** Closes the screens opened since the last call, newest first, as leaving them does. */
    private void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The texts of the chat list's messages, oldest first. */
    private static List<String> shownTexts(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.chart_list);
        List<String> texts = new ArrayList<String>();
        int headers = list.getHeaderViewsCount();
        for (int i = headers; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View content = ((android.view.ViewGroup) row.findViewById(R.id.left_layout)).getVisibility() == View.VISIBLE
                    ? row.findViewById(R.id.left_msg_content) : row.findViewById(R.id.right_msg_content);
            View body = ((android.view.ViewGroup) content).getChildAt(0);
            texts.add(body instanceof TextView ? ((TextView) body).getText().toString() : body.getClass().getSimpleName());
        }
        return texts;
    }

    private static void sendText(ChatActivity chat, String text) {
        chat.findViewById(R.id.text_action_btn).performClick();
        ((EditText) chat.findViewById(R.id.talk_text)).setText(text);
        chat.findViewById(R.id.talk_send).performClick();
    }

    @Test
    public void textMessageArrivesInTheOtherUsersChat() throws Exception {
        company();
        SlideMainActivity main = chatSection("Dana");
        ChatActivity chat = openChat(main, main.findViewById(R.id.contacts_list), "Dana");
        sendText(chat, "Meet at the depot");
        waitFor(() -> ((EditText) chat.findViewById(R.id.talk_text)).getText().length() == 0);
        assertEquals(List.of("Meet at the depot"), shownTexts(chat));

        closeScreens();
        logIn(worker, PASSWORD);
        SlideMainActivity workerMain = chatSection(manager);
        ListView list = workerMain.findViewById(R.id.contacts_list);
        int row = position(list, manager);
        assertEquals("1", rowText(list, row, R.id.contact_newmsgicon));
        ChatActivity workerChat = openChat(workerMain, list, manager);
        assertEquals(List.of("Meet at the depot"), shownTexts(workerChat));
    }
}

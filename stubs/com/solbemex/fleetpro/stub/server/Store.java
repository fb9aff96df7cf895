// Stand-in for the company's JSON-RPC backend (see BackendServer): its in-memory state.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Companies, users with their login credentials, sessions and message templates. Every method
 * runs under the server's lock (BackendServer calls each method synchronized on the store), so
 * later services may keep their own maps here or beside it without further locking.
 */
public class Store {
    /** A login name's user and password, as createCompany or createCompanyUser stored it. */
    static class Credential {
        final long userId;
        String password;

        Credential(long userId, String password) {
            this.userId = userId;
            this.password = password;
        }
    }

    /** The server's one source of random ids and PINs. */
    final SecureRandom random = new SecureRandom();
    private long lastTime;
    private long nextId = 1001;
    private String baseUrl = "";

    public final Map<Long, JsonObject> companies = new LinkedHashMap<Long, JsonObject>();
    public final Map<Long, UserRecord> users = new LinkedHashMap<Long, UserRecord>();
    private final Map<String, Credential> credentials = new HashMap<String, Credential>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    /** Message templates by templateName: {templateName, templateType, content}. */
    public final Map<String, JsonObject> templates = new LinkedHashMap<String, JsonObject>();

    Store() {
        addTemplate("SMS_WELCOME_WORKER", "SMS",
                "${companyManager.userName} added you to ${company.companyName} on FleetPro. "
                        + "Log in with this phone number and the password ${receiverUser.password}.");
        addTemplate("EMAIL_WELCOME_WORKER", "EMAIL",
                "Hello ${receiverName},\n\n${companyManager.userName} added you to ${company.companyName} "
                        + "on FleetPro. Log in with this email address and the password "
                        + "${receiverUser.password}.\n");
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Server time in ms, strictly increasing, so anything changed after a reply is newer than it. */
    public long tick() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    public long newId() {
        return nextId++;
    }

    public void addTemplate(String name, String type, String content) {
        JsonObject template = new JsonObject();
        template.addProperty("templateName", name);
        template.addProperty("templateType", type);
        template.addProperty("content", content);
        templates.put(name, template);
    }

    public JsonObject addCompany(String name) {
        JsonObject company = new JsonObject();
        company.addProperty("id", newId());
        company.addProperty("companyName", name);
        companies.put(company.get("id").getAsLong(), company);
        return company;
    }

    public UserRecord addUser(long companyId) {
        UserRecord user = new UserRecord(newId(), companyId);
        user.updateTime = tick();
        users.put(user.id, user);
        return user;
    }

    public UserRecord user(long id) {
        return users.get(id);
    }

    public List<UserRecord> companyUsers(long companyId) {
        List<UserRecord> list = new ArrayList<UserRecord>();
        for (UserRecord user : users.values()) {
            if (user.companyId == companyId) {
                list.add(user);
            }
        }
        return list;
    }

    /** Login names match ignoring case, and phone numbers by their digits alone. */
    public static String loginKey(String loginName) {
        if (loginName == null) {
            return null;
        }
        String name = loginName.trim().toLowerCase(Locale.US);
        if (name.matches("[0-9 ()+.\\-]+")) {
            String digits = name.replaceAll("[^0-9]", "");
            return digits.length() == 11 && digits.startsWith("1") ? digits.substring(1) : digits;
        }
        return name;
    }

    public boolean isLoginNameTaken(String loginName) {
        return credentials.containsKey(loginKey(loginName));
    }

    public UserRecord findByLoginName(String loginName) {
        Credential credential = credentials.get(loginKey(loginName));
        return credential == null ? null : users.get(credential.userId);
    }

    /** Stores a login name (and password) for the user and lists it in the user's loginCredentials. */
    public void addCredential(UserRecord user, String loginName, String loginType, String password) {
        loginName = loginName.trim();
        credentials.put(loginKey(loginName), new Credential(user.id, password));
        JsonArray list = Json.arr(user.json, "loginCredentials");
        if (list == null) {
            list = new JsonArray();
            user.json.add("loginCredentials", list);
        }
        JsonObject shown = new JsonObject();
        shown.addProperty("loginName", loginName);
        shown.addProperty("loginType", loginType);
        list.add(shown);
    }

    /** Sets a new password on every login name of the user. */
    public void setPassword(UserRecord user, String password) {
        for (Credential credential : credentials.values()) {
            if (credential.userId == user.id) {
                credential.password = password;
            }
        }
    }

    /** The user whose login name and password these are; refuses an unknown name or wrong password. */
    public UserRecord checkLogin(String loginName, String password) throws RpcException {
        Credential credential = loginName == null ? null : credentials.get(loginKey(loginName));
        UserRecord user = credential == null ? null : users.get(credential.userId);
        if (user == null || user.isDeleted() || credential.password == null
                || !credential.password.equals(password)) {
            throw new RpcException(RpcException.INVALID_LOGIN, "The login name or password is incorrect.");
        }
        return user;
    }

    public Session openSession(UserRecord user) {
        Session session = new Session(randomHex(24), user.id, user.companyId);
        sessions.put(session.id, session);
        return session;
    }

    /** That many random bytes in lower-case hex, for session ids and access tokens. */
    public String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The live session with this id, or null. */
    public Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    public void closeSession(String id) {
        sessions.remove(id);
    }

    /**
     * Stores a Base64 photo for the user and points the user's imageUrl at the server's copy; null
     * or "" (no photo sent) changes nothing.
     */
    public void setImage(UserRecord user, String base64) throws RpcException {
        if (base64 == null || base64.isEmpty()) {
            return;
        }
        try {
            user.image = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw RpcException.invalidParameter("The photo could not be read.");
        }
        user.imageVersion++;
        user.json.addProperty("imageUrl", baseUrl + "/images/user/" + user.id + ".jpg?v=" + user.imageVersion);
        user.updateTime = tick();
    }
}

// Stand-in for the company's JSON-RPC backend (see BackendServer): the provisioning service
// (companies, their users, message templates) and the users' photos.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * provision.createCompany makes a company with its admin (logged in at once), createCompanyUser
 * adds users to the caller's company, updateCompanyUser changes one, getCompanyUser lists them
 * and getTemplate hands out the invite templates with the company's name and the caller's.
 */
final class ProvisionService {
    private ProvisionService() {
    }

    static void register(BackendServer server) {
        server.register("provision.createCompany", ProvisionService::createCompany);
        server.register("provision.createCompanyUser", ProvisionService::createCompanyUser);
        server.register("provision.updateCompanyUser", ProvisionService::updateCompanyUser);
        server.register("provision.getCompanyUser", ProvisionService::getCompanyUser);
        server.register("provision.getTemplate", ProvisionService::getTemplate);
        server.registerPage("/images/user/", (path, query) -> userImage(server.getStore(), path));
    }

    /** params: company{companyName, companyAdmin{loginCredentials, device, roles, ..}}; reply: user, sessionId. */
    static JsonObject createCompany(RpcCall call) throws RpcException {
        JsonObject company = Json.obj(call.params, "company");
        String name = Json.str(company, "companyName");
        if (name == null || name.trim().isEmpty()) {
            throw RpcException.invalidParameter("A company name is required.");
        }
        JsonObject admin = Json.obj(company, "companyAdmin");
        if (admin == null) {
            throw RpcException.invalidParameter("The company needs an administrator.");
        }
        List<JsonObject> credentials = credentialsOf(call.store, admin, null);

        JsonObject stored = call.store.addCompany(name.trim());
        for (String field : new String[]{"externalSystem", "remoteAuthDisabled"}) {
            if (company.has(field)) {
                stored.add(field, company.get(field).deepCopy());
            }
        }
        UserRecord user = newUser(call.store, stored.get("id").getAsLong(), admin, credentials, true);
        Session session = call.store.openSession(user);

        JsonObject reply = new JsonObject();
        reply.add("user", user.toJson());
        reply.addProperty("sessionId", session.id);
        return reply;
    }

    /** params: companyUsers[User]; managers only. Adds them all, or none when one is refused. */
    static JsonObject createCompanyUser(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        if (!caller.isManager()) {
            throw RpcException.managersOnly();
        }
        List<JsonObject> users = Json.objects(call.params, "companyUsers");
        if (users.isEmpty()) {
            throw RpcException.invalidParameter("No users to add.");
        }
        List<List<JsonObject>> credentials = new ArrayList<List<JsonObject>>();
        List<String> names = new ArrayList<String>();
        for (JsonObject sent : users) {
            List<JsonObject> list = credentialsOf(call.store, sent, Json.str(sent, "password"));
            for (JsonObject credential : list) {
                String key = Store.loginKey(Json.str(credential, "loginName"));
                if (names.contains(key)) {
                    throw new RpcException(RpcException.LOGIN_NAME_IN_USE,
                            Json.str(credential, "loginName") + " is given twice.");
                }
                names.add(key);
            }
            credentials.add(list);
        }
        JsonArray created = new JsonArray();
        for (int i = 0; i < users.size(); i++) {
            JsonObject sent = users.get(i);
            UserRecord user = newUser(call.store, caller.companyId, sent, credentials.get(i), false);
            call.store.setImage(user, Json.str(sent, "image"));
            created.add(user.toJson());
        }
        JsonObject reply = new JsonObject();
        reply.add("companyUserList", created);
        return reply;
    }

    /**
     * params: companyUser (User), applicationVersion. A user changes his own record; a manager
     * may change any of the company's. Reply: companyUser as stored.
     */
    static JsonObject updateCompanyUser(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonObject sent = Json.obj(call.params, "companyUser");
        if (sent == null) {
            throw RpcException.invalidParameter("No user to update.");
        }
        long id = Json.lng(sent, "id", 0);
        UserRecord user = id == 0 ? caller : call.store.user(id);
        if (user == null || user.companyId != caller.companyId) {
            throw new RpcException(RpcException.NO_RECORD_USER, "There is no such user in your company.");
        }
        if (user != caller && !caller.isManager()) {
            throw RpcException.managersOnly();
        }
        copyFields(sent, user.json, "firstName", "lastName", "userName", "email", "ptn", "device");
        String version = Json.str(call.params, "applicationVersion");
        if (version != null) {
            user.json.addProperty("applicationVersion", version);
        }
        if (caller.isManager() && Json.arr(sent, "roles") != null) {
            user.json.add("roles", Json.arr(sent, "roles").deepCopy());
        }
        String password = Json.str(sent, "password");
        if (password != null && !password.isEmpty()) {
            call.store.setPassword(user, password);
        }
        call.store.setImage(user, Json.str(sent, "image"));
        user.updateTime = call.store.tick();

        JsonObject reply = new JsonObject();
        reply.add("companyUser", user.toJson());
        return reply;
    }

    /**
     * params: entitySelectorMode, requestContext.lastUpdateTime. Reply: companyUserList of the
     * caller's company (only those changed since lastUpdateTime when it is positive), serverTime.
     */
    static JsonObject getCompanyUser(RpcCall call) throws RpcException {
        Session session = call.requireSession();
        String mode = Json.str(call.params, "entitySelectorMode");
        long since = call.lastUpdateTime();
        long serverTime = call.store.tick();
        JsonArray list = new JsonArray();
        for (UserRecord user : call.store.companyUsers(session.companyId)) {
            if ("ONLY_DELETED_ENTITIES".equals(mode) && !user.isDeleted()) {
                continue;
            }
            if ("ONLY_NONDELETED_ENTITIES".equals(mode) && user.isDeleted()) {
                continue;
            }
            if (since > 0 && user.updateTime <= since) {
                continue;
            }
            list.add(user.toJson());
        }
        JsonObject reply = new JsonObject();
        reply.add("companyUserList", list);
        reply.addProperty("serverTime", serverTime);
        return reply;
    }

    /**
     * params: templateList[{templateName, templateType}], needReplaceableAttributes. Reply:
     * templateList[{templateName, templateType, content}] of the known ones asked for, and
     * replaceableAttribute{companyName, requestUserName}.
     */
    static JsonObject getTemplate(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject asked : Json.objects(call.params, "templateList")) {
            JsonObject template = call.store.templates.get(Json.str(asked, "templateName"));
            String type = Json.str(asked, "templateType");
            if (template != null && (type == null || type.equals(Json.str(template, "templateType")))) {
                list.add(template.deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("templateList", list);
        if (Json.bool(call.params, "needReplaceableAttributes", true)) {
            JsonObject attributes = new JsonObject();
            attributes.addProperty("companyName", Json.str(call.store.companies.get(caller.companyId), "companyName"));
            attributes.addProperty("requestUserName", caller.displayName());
            reply.add("replaceableAttribute", attributes);
        }
        return reply;
    }

    /** GET /images/user/ID.jpg: the photo last sent for the user. */
    static PageHandler.Page userImage(Store store, String path) {
        String name = path.substring("/images/user/".length());
        int dot = name.indexOf('.');
        try {
            UserRecord user = store.user(Long.parseLong(dot < 0 ? name : name.substring(0, dot)));
            return user == null || user.image == null ? null : PageHandler.Page.bytes("image/jpeg", user.image);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The user's login credentials {loginName, loginType, password}: loginCredentials as sent
     * (null slots skipped), else the email and ptn with the given password. Refuses none, a name
     * without its type, or a name already registered.
     */
    private static List<JsonObject> credentialsOf(Store store, JsonObject user, String password) throws RpcException {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject credential : Json.objects(user, "loginCredentials")) {
            JsonObject copy = credential.deepCopy();
            if (Json.str(copy, "password") == null && password != null) {
                copy.addProperty("password", password);
            }
            list.add(copy);
        }
        if (list.isEmpty()) {
            String[][] fields = {{"email", "EMAIL"}, {"ptn", "PTN"}};
            for (String[] field : fields) {
                String name = Json.str(user, field[0]);
                if (name != null && !name.trim().isEmpty()) {
                    JsonObject credential = new JsonObject();
                    credential.addProperty("loginName", name);
                    credential.addProperty("loginType", field[1]);
                    credential.addProperty("password", password);
                    list.add(credential);
                }
            }
        }
        if (list.isEmpty()) {
            throw RpcException.invalidParameter("An email address or phone number is required.");
        }
        for (JsonObject credential : list) {
            String name = Json.str(credential, "loginName");
            String type = Json.str(credential, "loginType");
            if (name == null || name.trim().isEmpty() || !("EMAIL".equals(type) || "PTN".equals(type))) {
                throw RpcException.invalidParameter("Each login needs a name and a type, EMAIL or PTN.");
            }
            if (store.isLoginNameTaken(name)) {
                throw new RpcException(RpcException.LOGIN_NAME_IN_USE, name.trim() + " is already registered.");
            }
        }
        return list;
    }

    /**
     * A new user of the company from what was sent: names and applicationVersion, roles (else
     * ADMIN for the master admin, WORKER for others), not deleted, email not verified, and the
     * login credentials. The master admin, logged in at once, also keeps the device sent and gets
     * the first login date.
     */
    private static UserRecord newUser(Store store, long companyId, JsonObject sent, List<JsonObject> credentials,
            boolean masterAdmin) {
        UserRecord user = store.addUser(companyId);
        copyFields(sent, user.json, "firstName", "lastName", "userName", "applicationVersion");
        if (masterAdmin) {
            copyFields(sent, user.json, "device");
        }
        JsonArray roles = Json.arr(sent, "roles");
        user.json.add("roles", roles != null && roles.size() > 0 ? roles.deepCopy()
                : Json.stringArray(masterAdmin ? "ADMIN" : "WORKER"));
        user.json.addProperty("masterAdmin", masterAdmin);
        user.json.addProperty("deleted", false);
        user.json.addProperty("emailVerified", false);
        if (masterAdmin) {
            user.json.addProperty("firstLoginDate", store.tick());
        }
        addCredentials(store, user, credentials);
        return user;
    }

    /** Stores the credentials and fills the user's email and ptn from them where not set. */
    private static void addCredentials(Store store, UserRecord user, List<JsonObject> credentials) {
        for (JsonObject credential : credentials) {
            String name = Json.str(credential, "loginName").trim();
            String type = Json.str(credential, "loginType");
            store.addCredential(user, name, type, Json.str(credential, "password"));
            String field = "EMAIL".equals(type) ? "email" : "ptn";
            if (Json.str(user.json, field) == null) {
                user.json.addProperty(field, name);
            }
        }
    }

    private static void copyFields(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            JsonElement value = from.get(name);
            if (value != null && !value.isJsonNull() && !(value.isJsonPrimitive() && "null".equals(value.getAsString()))) {
                to.add(name, value.deepCopy());
            }
        }
    }
}

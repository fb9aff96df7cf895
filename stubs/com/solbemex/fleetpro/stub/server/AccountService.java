// Stand-in for the company's JSON-RPC backend (see BackendServer): the fuel-card account service
// behind the app's account section, working on the users, bill groups, customers, cards and
// drivers of account.json (loaded from the class path beside this class).
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * account.accountLogin checks a user's password and hands out an access token that lasts the
 * user's tokenDurationInSeconds; every other method needs a live token of that user (else it is
 * refused with error.authentication.invalid) and sees only the user's bill groups and their
 * customers: getAccount, getCards, getDrivers, getCardLockReasons, lockCards, unlockCards,
 * resetDriverIds and getInvoices.
 */
final class AccountService {
    static final String AUTH_INVALID = "error.authentication.invalid";
    static final String USERNAME_NOT_FOUND = "error.login.username.notfound";
    static final String CREDENTIAL_INCORRECT = "error.login.credential.incorrect";
    static final String REQUEST_INVALID = "error.server.generic";
    static final String DATA_FILE = "account.json";

    /** A live access token: whose it is and until when (server time, ms). */
    private static final class Token {
        final JsonObject user;
        final long expires;

        Token(JsonObject user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    private final Store store;
    private final JsonArray lockReasons;
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> billGroups = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> customers = new LinkedHashMap<String, JsonObject>();
    private final Map<String, Token> tokens = new HashMap<String, Token>();

    private AccountService(Store store, JsonObject data) {
        this.store = store;
        this.lockReasons = Json.arr(data, "lockReasons");
        for (JsonObject user : Json.objects(data, "users")) {
            users.put(Json.str(user, "username").toLowerCase(Locale.US), user);
        }
        for (JsonObject group : Json.objects(data, "billGroups")) {
            billGroups.put(Json.str(group, "id"), group);
        }
        for (JsonObject customer : Json.objects(data, "customers")) {
            customers.put(Json.str(customer, "id"), customer);
        }
    }

    static void register(BackendServer server) {
        AccountService service = new AccountService(server.getStore(), load());
        server.register("account.accountLogin", service::accountLogin);
        server.register("account.getAccount", service::getAccount);
        server.register("account.getCards", service::getCards);
        server.register("account.getDrivers", service::getDrivers);
        server.register("account.getCardLockReasons", service::getCardLockReasons);
        server.register("account.lockCards", service::lockCards);
        server.register("account.unlockCards", service::unlockCards);
        server.register("account.resetDriverIds", service::resetDriverIds);
        server.register("account.getInvoices", service::getInvoices);
    }

    private static JsonObject load() {
        try (InputStream in = AccountService.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_FILE + " is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    /**
     * params: username (plain or "DOMAIN\\user"), password; reply: data{billGroups},
     * cardLockReason, accessToken, tokenDurationInSeconds, domainUsername "DOMAIN\\user".
     */
    JsonObject accountLogin(RpcCall call) throws RpcException {
        String name = Json.str(call.params, "username");
        if (name != null && name.indexOf('\\') >= 0) {
            name = name.substring(name.indexOf('\\') + 1);
        }
        JsonObject user = name == null ? null : users.get(name.trim().toLowerCase(Locale.US));
        if (user == null) {
            throw new RpcException(USERNAME_NOT_FOUND, "The user name or password is incorrect.");
        }
        if (!Json.str(user, "password").equals(Json.str(call.params, "password"))) {
            throw new RpcException(CREDENTIAL_INCORRECT, "The user name or password is incorrect.");
        }
        long duration = Json.lng(user, "tokenDurationInSeconds", 1800);
        String token = store.randomHex(16);
        tokens.put(token, new Token(user, store.tick() + duration * 1000L));

        JsonObject reply = new JsonObject();
        reply.add("data", accountOf(user));
        reply.add("cardLockReason", lockReasonsOf(user));
        reply.addProperty("accessToken", token);
        reply.addProperty("tokenDurationInSeconds", duration);
        reply.addProperty("domainUsername", Json.str(user, "domain") + "\\" + Json.str(user, "username"));
        return reply;
    }

    /** params: username, accessToken; reply: data{billGroups[{id, name, invoice, customers}]}. */
    JsonObject getAccount(RpcCall call) throws RpcException {
        return data(accountOf(requireUser(call)));
    }

    /** params: username, accessToken, customerIds; reply: data{customers[{.., vehicles}]}. */
    JsonObject getCards(RpcCall call) throws RpcException {
        return data(customersOf(requireUser(call), Json.strings(call.params, "customerIds"), "vehicles"));
    }

    /** params: username, accessToken, customerIds; reply: data{customers[{.., drivers}]}. */
    JsonObject getDrivers(RpcCall call) throws RpcException {
        return data(customersOf(requireUser(call), Json.strings(call.params, "customerIds"), "drivers"));
    }

    /** reply: disableLock, disableUnlock, disableResetDriverId, reasons[{lockCode, lockReason}]. */
    JsonObject getCardLockReasons(RpcCall call) throws RpcException {
        return lockReasonsOf(requireUser(call));
    }

    /**
     * params: lockCardList[{vehId or cardNum, status = a lock code, holdStart, holdEnd}], the hold
     * dates needed for the temporary hold "T"; each card takes the code as its status. reply:
     * data[{vehId or cardNum, status}].
     */
    JsonObject lockCards(RpcCall call) throws RpcException {
        JsonObject user = requireUser(call);
        if (Json.bool(user, "disableLock", false)) {
            throw new RpcException(REQUEST_INVALID, "Locking cards is not allowed for this account.");
        }
        List<JsonObject> nodes = Json.objects(call.params, "lockCardList");
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (JsonObject node : nodes) {
            cards.add(requireCard(user, node));
            String code = Json.str(node, "status");
            if (!isLockCode(code)) {
                throw new RpcException(REQUEST_INVALID, "Unknown lock reason " + code + ".");
            }
            if ("T".equalsIgnoreCase(code) && (Json.str(node, "holdStart") == null || Json.str(node, "holdEnd") == null)) {
                throw new RpcException(REQUEST_INVALID, "A temporary hold needs its start and end dates.");
            }
        }
        return changeStatus(nodes, cards, null);
    }

    /** params: unlockCardList[{vehId or cardNum, status}]; each card becomes active "A". */
    JsonObject unlockCards(RpcCall call) throws RpcException {
        JsonObject user = requireUser(call);
        if (Json.bool(user, "disableUnlock", false)) {
            throw new RpcException(REQUEST_INVALID, "Unlocking cards is not allowed for this account.");
        }
        List<JsonObject> nodes = Json.objects(call.params, "unlockCardList");
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (JsonObject node : nodes) {
            cards.add(requireCard(user, node));
        }
        return changeStatus(nodes, cards, "A");
    }

    /** params: empIdsList[driver id]; each driver gets a new 4-digit PIN. reply: data[{id, newPin}]. */
    JsonObject resetDriverIds(RpcCall call) throws RpcException {
        JsonObject user = requireUser(call);
        if (Json.bool(user, "disableResetDriverId", false)) {
            throw new RpcException(REQUEST_INVALID, "Resetting driver IDs is not allowed for this account.");
        }
        List<JsonObject> drivers = new ArrayList<JsonObject>();
        for (long id : Json.longs(call.params, "empIdsList")) {
            JsonObject driver = findDriver(user, id);
            if (driver == null) {
                throw new RpcException(REQUEST_INVALID, "Unknown driver " + id + ".");
            }
            drivers.add(driver);
        }
        JsonArray pins = new JsonArray();
        for (JsonObject driver : drivers) {
            String pin;
            do {
                pin = String.format(Locale.US, "%04d", store.random.nextInt(10000));
            } while (pin.equals(Json.str(driver, "driverid")));
            driver.addProperty("driverid", pin);
            JsonObject entry = new JsonObject();
            entry.addProperty("id", Json.lng(driver, "id", 0));
            entry.addProperty("newPin", pin);
            pins.add(entry);
        }
        return data(pins);
    }

    /** params: billGroupIds; reply: data{billGroups[{id, name, invoice}]} for the user's groups asked. */
    JsonObject getInvoices(RpcCall call) throws RpcException {
        JsonObject user = requireUser(call);
        List<String> own = Json.strings(user, "billGroups");
        JsonArray groups = new JsonArray();
        for (String id : Json.strings(call.params, "billGroupIds")) {
            JsonObject group = billGroups.get(id);
            if (group != null && own.contains(id)) {
                groups.add(groupSummary(group));
            }
        }
        JsonObject list = new JsonObject();
        list.add("billGroups", groups);
        return data(list);
    }

    /** The user the call's live accessToken belongs to; refuses a missing, unknown or expired one. */
    private JsonObject requireUser(RpcCall call) throws RpcException {
        String value = Json.str(call.params, "accessToken");
        Token token = value == null ? null : tokens.get(value);
        if (token != null && token.expires <= store.tick()) {
            tokens.remove(value);
            token = null;
        }
        String name = Json.str(call.params, "username");
        if (token == null || (name != null && !name.equalsIgnoreCase(Json.str(token.user, "username")))) {
            throw new RpcException(AUTH_INVALID, "Your account session is not valid or has expired.");
        }
        return token.user;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private JsonObject lockReasonsOf(JsonObject user) {
        JsonObject reasons = new JsonObject();
        reasons.addProperty("disableLock", Json.bool(user, "disableLock", false));
        reasons.addProperty("disableUnlock", Json.bool(user, "disableUnlock", false));
        reasons.addProperty("disableResetDriverId", Json.bool(user, "disableResetDriverId", false));
        reasons.add("reasons", lockReasons.deepCopy());
        return reasons;
    }

    private boolean isLockCode(String code) {
        for (JsonElement reason : lockReasons) {
            if (reason.getAsJsonObject().get("lockCode").getAsString().equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    /** {billGroups:[..]}: the user's bill groups with their invoice and whole customers. */
    private JsonObject accountOf(JsonObject user) {
        JsonArray groups = new JsonArray();
        for (String id : Json.strings(user, "billGroups")) {
            JsonObject group = billGroups.get(id);
            JsonObject copy = groupSummary(group);
            JsonArray list = new JsonArray();
            for (String customerId : Json.strings(group, "customers")) {
                list.add(customers.get(customerId).deepCopy());
            }
            copy.add("customers", list);
            groups.add(copy);
        }
        JsonObject account = new JsonObject();
        account.add("billGroups", groups);
        return account;
    }

    /** {id, name, invoice} of a bill group. */
    private static JsonObject groupSummary(JsonObject group) {
        JsonObject summary = new JsonObject();
        summary.add("id", group.get("id"));
        summary.add("name", group.get("name"));
        summary.add("invoice", group.get("invoice").deepCopy());
        return summary;
    }

    /** The user's customer ids, over all the user's bill groups. */
    private List<String> customerIdsOf(JsonObject user) {
        List<String> ids = new ArrayList<String>();
        for (String id : Json.strings(user, "billGroups")) {
            ids.addAll(Json.strings(billGroups.get(id), "customers"));
        }
        return ids;
    }

    /** {customers:[..]}: those asked that are the user's, each with one list (vehicles or drivers). */
    private JsonObject customersOf(JsonObject user, List<String> asked, String listName) {
        List<String> own = customerIdsOf(user);
        JsonArray list = new JsonArray();
        for (String id : asked) {
            if (own.contains(id)) {
                JsonObject customer = customers.get(id);
                JsonObject copy = new JsonObject();
                for (String field : new String[]{"id", "name", "customerType"}) {
                    copy.add(field, customer.get(field));
                }
                copy.add(listName, customer.get(listName).deepCopy());
                list.add(copy);
            }
        }
        JsonObject result = new JsonObject();
        result.add("customers", list);
        return result;
    }

    /** The user's card a lock or unlock node names, by vehId or else by card number (name). */
    private JsonObject requireCard(JsonObject user, JsonObject node) throws RpcException {
        String vehId = Json.str(node, "vehId");
        String cardNum = Json.str(node, "cardNum");
        for (String customerId : customerIdsOf(user)) {
            for (JsonObject card : Json.objects(customers.get(customerId), "vehicles")) {
                if (vehId != null ? vehId.equals(Json.str(card, "vehId")) : cardNum != null && cardNum.equals(Json.str(card, "name"))) {
                    return card;
                }
            }
        }
        throw new RpcException(REQUEST_INVALID, "Unknown card " + (vehId != null ? vehId : cardNum) + ".");
    }

    private JsonObject findDriver(JsonObject user, long id) {
        for (String customerId : customerIdsOf(user)) {
            for (JsonObject driver : Json.objects(customers.get(customerId), "drivers")) {
                if (Json.lng(driver, "id", Long.MIN_VALUE) == id) {
                    return driver;
                }
            }
        }
        return null;
    }

    /** Sets each card's status (the node's own, or the given one) and answers data[{key, status}]. */
    private static JsonObject changeStatus(List<JsonObject> nodes, List<JsonObject> cards, String status) {
        JsonArray changed = new JsonArray();
        for (int i = 0; i < nodes.size(); i++) {
            JsonObject node = nodes.get(i);
            JsonObject card = cards.get(i);
            String newStatus = status != null ? status : Json.str(node, "status").toUpperCase(Locale.US);
            card.addProperty("status", newStatus);
            JsonObject entry = new JsonObject();
            if (Json.str(node, "vehId") != null) {
                entry.addProperty("vehId", Json.str(card, "vehId"));
            } else {
                entry.addProperty("cardNum", Json.str(card, "name"));
            }
            entry.addProperty("status", newStatus);
            changed.add(entry);
        }
        return data(changed);
    }
}

/*
 * Part of the stand-in for the app's REST server: accounts and sign-in. Users (seed "users":
 * e-mail, password, birthday, locked flag, plan "premium"/"free", payment "google"/"card"),
 * login/logout and the sessions they issue, password reminders, registration, restore codes (seed
 * "restore_codes"), store purchases (seed "purchases": the purchase tokens the store would confirm),
 * products (seed "products"), push tokens and user migration. Mails the server would send (reminders,
 * migration codes) are kept in "mails". A migration also moves the member in the CRM and the ticket
 * system, which are not part of this server: "outages" lists those that are down ("crm", "tickets";
 * none in the seed).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Iterator;

/**
 * Registers each account route on the given server as a lambda that reads request parameters,
 * reads and changes the JSON arrays of the server's shared Store in place, and answers through
 * Reply.ok or Reply.page or by throwing a Reply error. Users, sessions, restore codes, purchases,
 * push tokens, migrations and mails all live in that Store, so a change made by one route is seen
 * by the next. A migration needs two calls in order: user_migrations records a six-digit code with
 * a thirty-minute expiry and mails it, then user_migrations/process checks that code, moves plan,
 * payment and purchase token to the target account and marks the source free and migrated.
 */
class AccountHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Restore code characters: no 0/O, 1/I, so a code read off a screen is typed back right. */
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static void register(StubServer server) {
        Store store = server.store;

        server.route("POST", "login", request -> {
            JsonObject user = store.find("users", "email", String.valueOf(request.param("email")));
            if (user == null || !str(user, "password").equals(request.param("password"))) {
                throw Reply.error(400, 400500, "The e-mail address or password is incorrect.");
            }
            if (user.has("locked") && user.get("locked").getAsBoolean()) {
                throw Reply.error(400, 400501, "This account is locked.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("session_id", store.newSession(user));
            data.addProperty("auth_id", str(user, "auth_id"));
            data.addProperty("hash_id", str(user, "hash_id"));
            data.add("hubsynch_id", user.get("hubsynch_id"));
            data.addProperty("is_subscribed", isSubscribed(user) ? 1 : 0);
            return Reply.ok(data);
        });
        server.route("GET", "login/status", request -> Reply.ok(flag("logged_in", request.user() != null)));
        server.route("POST", "logout", request -> {
            request.requireUser();
            store.endSession(request.sessionId());
            return Reply.ok(flag("deleted", true));
        });

        server.route("POST", "reminder", request -> {
            String email = request.param("email");
            String birthday = request.param("birthday");
            JsonArray validations = new JsonArray();
            validateEmail(email, validations);
            if (birthday != null && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                addValidation(validations, "birthday", "Enter the date of birth as yyyy-MM-dd.");
            }
            checkValidations(validations);
            JsonObject user = store.find("users", "email", email);
            if (user == null || (birthday != null && !birthday.equals(str(user, "birthday")))) {
                throw Reply.error(404, 404001, "No account matches this e-mail address and date of birth.");
            }
            sendMail(store, email, "Reset your password", "Open the link in this mail to set a new password.");
            return Reply.ok(flag("created", true));
        });

        server.route("POST", "users", request -> {
            String email = request.param("email");
            String password = request.param("password");
            JsonArray validations = new JsonArray();
            validateEmail(email, validations);
            validatePassword(password, validations);
            checkValidations(validations);
            if (store.find("users", "email", email) != null) {
                throw Reply.error(409, 409001, "This e-mail address is already registered.");
            }
            newUser(store, email, password);
            JsonObject data = new JsonObject();
            data.addProperty("email", email);
            return Reply.ok(data);
        });
        server.route("GET", "user", request -> {
            JsonObject data = new JsonObject();
            data.add("nickname", request.requireUser().get("nickname"));
            return Reply.ok(data);
        });
        server.route("PUT", "user/nickname", request -> {
            JsonObject user = request.requireUser();
            String nickname = request.param("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                throw Reply.error(400, 400015, "Enter a nickname.");
            }
            if (nickname.length() > 20) {
                throw Reply.error(400, 400017, "The nickname must be 20 characters or fewer.");
            }
            JsonObject other = store.find("users", "nickname", nickname);
            if (other != null && other != user) {
                throw Reply.error(409, 409002, "This nickname is already in use.");
            }
            user.addProperty("nickname", nickname);
            return Reply.ok(new JsonObject());
        });

        server.route("GET", "products", request -> {
            JsonArray matches = new JsonArray();
            for (JsonElement item : store.array("products")) {
                if (productMatches(item.getAsJsonObject(), request)) {
                    matches.add(item);
                }
            }
            return Reply.page(matches, request);
        });
        server.route("GET", "products/{id}", request -> {
            JsonObject product = store.find("products", "product_id", request.param("id"));
            if (product == null) {
                throw Reply.error(404, 404000, "No such product.");
            }
            return Reply.ok(product);
        });

        server.route("POST", "subscribers", request -> {
            String token = request.param("payment_receipt");
            String productId = request.param("product_id");
            JsonObject purchase = store.find("purchases", "purchase_token", String.valueOf(token));
            if (purchase == null || !str(purchase, "product_id").equals(productId)) {
                throw Reply.error(400, 1400002, "The purchase information does not match.");
            }
            if (purchase.has("expired") && purchase.get("expired").getAsBoolean()) {
                throw Reply.error(400, 5401001, "The subscription has expired.");
            }
            JsonObject user = request.user();
            JsonObject owner = store.find("users", "purchase_token", token);
            if (user != null && owner != null && owner != user) {
                throw Reply.error(409, 409001, "This purchase belongs to another account.");
            }
            if (user == null) {
                user = owner;
            }
            if (user == null) {
                user = newUser(store, null, null);
            }
            if (user.has("migrated_to")) {
                throw Reply.error(400, 400022, "This membership has already been moved to another account.");
            }
            user.addProperty("plan", "premium");
            user.addProperty("payment", "google");
            user.addProperty("purchase_token", token);
            JsonObject created = new JsonObject();
            created.add("hubsynch_id", user.get("hubsynch_id"));
            created.addProperty("hash_id", str(user, "hash_id"));
            created.addProperty("session_id", store.newSession(user));
            created.addProperty("payment_id", token);
            created.addProperty("original_payment_id", token);
            created.addProperty("product_id", productId);
            created.add("subscriber_id", user.get("id"));
            JsonObject data = new JsonObject();
            data.add("created", created);
            return Reply.ok(data);
        });

        server.route("POST", "restore_codes", request -> {
            JsonObject user = request.requireUser();
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                code.append(i > 0 && i % 4 == 0 ? "-" : "").append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            }
            JsonObject restoreCode = new JsonObject();
            restoreCode.addProperty("code", code.toString());
            restoreCode.add("user_id", user.get("id"));
            restoreCode.addProperty("expires_at", Instant.now().plus(30, ChronoUnit.DAYS).toString());
            store.array("restore_codes").add(restoreCode);
            JsonObject data = new JsonObject();
            data.addProperty("restore_code", code.toString());
            return Reply.ok(data);
        });
        server.route("POST", "restore_codes/restore", request -> {
            String code = normalizeCode(request.param("restore_code"));
            JsonObject restoreCode = null;
            // Stops at the first match and removes it, so a code restores only once; both sides go
            // through normalizeCode, so "abcd efgh-jklm-npqr" matches ABCD-EFGH-JKLM-NPQR, and an
            // empty input never matches.
            for (Iterator<JsonElement> it = store.array("restore_codes").iterator(); it.hasNext() && restoreCode == null; ) {
                JsonObject candidate = it.next().getAsJsonObject();
                if (!code.isEmpty() && normalizeCode(str(candidate, "code")).equals(code)) {
                    restoreCode = candidate;
                    it.remove();
                }
            }
            if (restoreCode == null) {
                throw Reply.error(400, 400601, "The restore code is invalid.");
            }
            if (isPast(str(restoreCode, "expires_at"))) {
                throw Reply.error(400, 400602, "The restore code has expired. Please issue a new one.");
            }
            JsonObject user = store.find("users", "id", str(restoreCode, "user_id"));
            JsonObject data = new JsonObject();
            data.addProperty("session_id", store.newSession(user));
            data.addProperty("hash_id", str(user, "hash_id"));
            data.add("hubsynch_id", user.get("hubsynch_id"));
            data.add("hubsynch_user_email", user.get("email"));
            return Reply.ok(data);
        });

        server.route("POST", "tokens", request -> {
            String token = request.param("token");
            if (token == null || token.isEmpty()) {
                throw Reply.error(400, 400001, "The token is missing.");
            }
            for (Iterator<JsonElement> it = store.array("push_tokens").iterator(); it.hasNext(); ) {
                if (token.equals(str(it.next().getAsJsonObject(), "token"))) {
                    it.remove();
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("token", token);
            entry.addProperty("platform", request.param("platform"));
            JsonObject user = request.user();
            entry.add("user_id", user == null ? null : user.get("id"));
            store.array("push_tokens").add(entry);
            return Reply.ok(new JsonObject());
        });

        server.route("POST", "user_migrations", request -> {
            JsonObject user = migratingUser(request);
            String toEmail = request.param("to_email");
            JsonArray validations = new JsonArray();
            validateEmail(toEmail, validations);
            checkValidations(validations);
            if (!isSubscribed(user)) {
                throw Reply.error(400, 1420014, "Only a paying membership can be moved.");
            }
            if (toEmail.equals(str(user, "email"))) {
                throw Reply.error(400, 1420007, "This is the account you are signed in with.");
            }
            for (JsonElement item : store.array("migrations")) {
                JsonObject pending = item.getAsJsonObject();
                if (str(pending, "from_user_id").equals(str(user, "id")) && !str(pending, "to_email").equals(toEmail)
                        && !isPast(str(pending, "expires_at"))) {
                    throw Reply.error(400, 400021, "This membership is already being moved to another account.");
                }
            }
            if (store.array("outages").contains(new JsonPrimitive("crm"))) {
                throw Reply.error(400, 400018, "The member database could not be updated.");
            }
            if (store.array("outages").contains(new JsonPrimitive("tickets"))) {
                throw Reply.error(400, 400019, "The tickets could not be moved.");
            }
            JsonObject target = store.find("users", "email", toEmail);
            if (target != null && "google".equals(str(target, "payment")) && isSubscribed(target)) {
                throw Reply.error(400, 1420003, "The account already pays through an in-app purchase.");
            }
            // Zero-padded to six digits, so a draw of 4217 is sent as 004217.
            String authCode = String.format("%06d", RANDOM.nextInt(1000000));
            String expires = Instant.now().plus(30, ChronoUnit.MINUTES).toString();
            JsonObject migration = new JsonObject();
            migration.add("from_user_id", user.get("id"));
            migration.addProperty("to_email", toEmail);
            migration.addProperty("auth_code", authCode);
            migration.addProperty("expires_at", expires);
            store.array("migrations").add(migration);
            sendMail(store, toEmail, "Your verification code", authCode);
            JsonObject data = new JsonObject();
            data.addProperty("message", "A verification code has been sent to " + toEmail + ".");
            data.addProperty("hash_id", str(user, "hash_id"));
            data.add("subscriber_id", user.get("id"));
            data.addProperty("from_hubsynch_id", str(user, "hubsynch_id"));
            data.addProperty("to_email", toEmail);
            data.addProperty("auth_code_expired_time", expires);
            data.addProperty("process_code", target != null && isSubscribed(target) ? 1430002 : 1430001);
            return Reply.ok(data);
        });
        server.route("POST", "user_migrations/process", request -> {
            JsonObject user = migratingUser(request);
            String toEmail = request.param("to_email");
            JsonObject migration = null;
            for (JsonElement item : store.array("migrations")) {
                JsonObject candidate = item.getAsJsonObject();
                if (str(candidate, "from_user_id").equals(str(user, "id")) && str(candidate, "to_email").equals(toEmail)) {
                    migration = candidate;
                }
            }
            if (migration == null || !str(migration, "auth_code").equals(request.param("auth_code"))) {
                throw Reply.error(400, 1420005, "The verification code is incorrect.");
            }
            if (isPast(str(migration, "expires_at"))) {
                throw Reply.error(400, 1420006, "The verification code has expired. Please request a new one.");
            }
            JsonObject target = store.find("users", "email", toEmail);
            if (target == null) {
                String password = request.param("to_password");
                if (password == null) {
                    throw Reply.error(400, 1420012, "No account is registered with this e-mail address.");
                }
                JsonArray validations = new JsonArray();
                validatePassword(password, validations);
                checkValidations(validations);
                target = newUser(store, toEmail, password);
            }
            store.array("migrations").remove(migration);
            target.add("plan", user.get("plan"));
            target.add("payment", user.get("payment"));
            target.add("purchase_token", user.get("purchase_token"));
            user.addProperty("plan", "free");
            user.addProperty("migrated_to", toEmail);
            JsonObject data = new JsonObject();
            data.addProperty("message", "The membership has been moved to " + toEmail + ".");
            data.addProperty("to_hash_id", str(target, "hash_id"));
            data.add("to_hubsynch_id", target.get("hubsynch_id"));
            data.addProperty("from_hash_id", str(user, "hash_id"));
            data.add("from_hubsynch_id", user.get("hubsynch_id"));
            data.addProperty("to_email", toEmail);
            return Reply.ok(data);
        });
    }

    /** The signed-in user, who must send their own hash id and not have moved away already. */
    private static JsonObject migratingUser(Request request) {
        JsonObject user = request.requireUser();
        if (!str(user, "hash_id").equals(request.param("hash_id"))) {
            throw Reply.error(400, 1420011, "The user id does not match the session.");
        }
        if (user.has("migrated_to")) {
            throw Reply.error(400, 400022, "This membership has already been moved to another account.");
        }
        return user;
    }

    private static JsonObject newUser(Store store, String email, String password) {
        int id = store.nextId("users");
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("hash_id", String.format("h%08x", RANDOM.nextInt()));
        user.addProperty("auth_id", String.format("a%08x", RANDOM.nextInt()));
        user.addProperty("hubsynch_id", 10000 + id);
        user.addProperty("locked", false);
        user.addProperty("plan", "free");
        store.array("users").add(user);
        return user;
    }

    private static boolean isSubscribed(JsonObject user) {
        return "premium".equals(str(user, "plan"));
    }

    /** Equal filters on the product's fields; since/until bounds on its sales window. */
    private static boolean productMatches(JsonObject product, Request request) {
        for (String field : new String[]{"product_id_for_android", "product_type", "product_name", "product_plan"}) {
            if (request.param(field) != null && !request.param(field).equals(str(product, field))) {
                return false;
            }
        }
        for (String field : new String[]{"sales_start_datetime", "sales_end_datetime"}) {
            String since = request.param(field + "_since");
            String until = request.param(field + "_until");
            if ((since != null && str(product, field).compareTo(since) < 0)
                    || (until != null && str(product, field).compareTo(until) > 0)) {
                return false;
            }
        }
        return true;
    }

    private static void validateEmail(String email, JsonArray validations) {
        if (email == null || email.isEmpty()) {
            addValidation(validations, "email", "Enter your e-mail address.");
        } else if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            addValidation(validations, "email", "Enter a valid e-mail address.");
        }
    }

    private static void validatePassword(String password, JsonArray validations) {
        if (password == null || password.length() < 8 || password.length() > 16) {
            addValidation(validations, "password", "The password must be 8 to 16 characters.");
        }
    }

    private static void addValidation(JsonArray validations, String field, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject validation = new JsonObject();
        validation.addProperty("field", field);
        validation.add("errors", errors);
        validations.add(validation);
    }

    /** Answers 400 with code 400001, the field messages as its message and in "validations". */
    private static void checkValidations(JsonArray validations) {
        if (validations.size() == 0) {
            return;
        }
        StringBuilder message = new StringBuilder();
        for (JsonElement validation : validations) {
            message.append(message.length() > 0 ? " " : "").append(
                    validation.getAsJsonObject().getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString());
        }
        Reply reply = Reply.error(400, 400001, message.toString());
        reply.body.getAsJsonObject("errors").add("validations", validations);
        throw reply;
    }

    private static void sendMail(Store store, String to, String subject, String body) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("subject", subject);
        mail.addProperty("body", body);
        store.array("mails").add(mail);
    }

    private static JsonObject flag(String name, boolean value) {
        JsonObject data = new JsonObject();
        data.addProperty(name, value ? 1 : 0);
        return data;
    }

    private static boolean isPast(String instant) {
        return Instant.parse(instant).isBefore(Instant.now());
    }

    private static String normalizeCode(String code) {
        return code == null ? "" : code.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
    }

    /** The field as a string; "" when absent or null. */
    static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}

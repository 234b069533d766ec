/*
 * Part of the stand-in for the app's REST server: the signed-in user's plan, cancelling a card
 * subscription and deleting the account. A user's plan follows the seed user's "plan" ("premium"
 * is paid; its name is that of the subscription product of the same plan) and "payment" ("card":
 * billed by the server, "google": an in-app purchase billed by the store). A paid period runs to
 * the end of the current month. A cancelled card subscription is marked "cancelled" and stays
 * until then. Nothing here grants a plan or takes a payment.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

class PlanHandlers {

    static void register(StubServer server) {
        Store store = server.store;

        server.route("GET", "user/plans", request -> {
            JsonObject user = request.requireUser();
            JsonArray plans = new JsonArray();
            if (isPaid(user)) {
                JsonObject plan = new JsonObject();
                plan.addProperty("name", planName(store, user));
                plan.addProperty("payment_method", AccountHandlers.str(user, "payment"));
                plan.addProperty("payment_type", isCard(user) ? "Credit card" : "Google Play");
                plan.addProperty("available_until", endOfPaidPeriod());
                plans.add(plan);
            }
            return Reply.ok(plans);
        });

        server.route("GET", "user/withdrawal_status", request -> {
            JsonObject user = request.requireUser();
            JsonObject data = new JsonObject();
            data.addProperty("can_delete", canDelete(user));
            if (isPaid(user)) {
                data.addProperty("payment_method", AccountHandlers.str(user, "payment"));
                data.add("subscriber_id", user.get("id"));
                data.addProperty("subscription_available_until", endOfPaidPeriod());
            }
            return Reply.ok(data);
        });

        server.route("DELETE", "subscribers/{id}", request -> {
            JsonObject user = request.requireUser();
            if (!isPaid(user) || !isCard(user) || !AccountHandlers.str(user, "id").equals(request.param("id"))) {
                throw Reply.error(404, 404003, "No card subscription of yours has this id.");
            }
            if (isCancelled(user)) {
                throw Reply.error(400, 1440001, "The subscription has already been cancelled.");
            }
            user.addProperty("cancelled", true);
            return Reply.ok(new JsonObject());
        });

        server.route("DELETE", "user", request -> {
            JsonObject user = request.requireUser();
            if (!canDelete(user)) {
                throw Reply.error(400, 1440002, "Cancel the subscription before deleting the account.");
            }
            store.array("users").remove(user);
            store.endSessions(user);
            return Reply.ok(new JsonObject());
        });
    }

    private static boolean isPaid(JsonObject user) {
        return "premium".equals(AccountHandlers.str(user, "plan"));
    }

    private static boolean isCard(JsonObject user) {
        return "card".equals(AccountHandlers.str(user, "payment"));
    }

    private static boolean isCancelled(JsonObject user) {
        return user.has("cancelled") && user.get("cancelled").getAsBoolean();
    }

    /** Free users may leave at once; paying ones once a card subscription is cancelled. */
    private static boolean canDelete(JsonObject user) {
        return !isPaid(user) || (isCard(user) && isCancelled(user));
    }

    private static String planName(Store store, JsonObject user) {
        for (JsonElement item : store.array("products")) {
            JsonObject product = item.getAsJsonObject();
            if ("subscription".equals(AccountHandlers.str(product, "product_type"))
                    && AccountHandlers.str(user, "plan").equals(AccountHandlers.str(product, "product_plan"))) {
                return AccountHandlers.str(product, "product_name");
            }
        }
        return AccountHandlers.str(user, "plan");
    }

    private static String endOfPaidPeriod() {
        return LocalDate.now().with(TemporalAdjusters.lastDayOfMonth()).toString();
    }
}

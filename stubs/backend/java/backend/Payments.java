// Replacement backend: card payments. For Braintree it is also the gateway: it issues client tokens
// whose configuration and client API point back at it, tokenizes cards into nonces (refusing a
// number that fails the Luhn check or an expired card), keeps each user's saved cards and charges
// orders. For Stripe, whose host cannot be reached from here, it takes Stripe's test-mode tokens
// (tok_visa, tok_mastercard, tok_amex) as the cards they stand for.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers backend functions and HTTP paths for Braintree and Stripe card payments, with each
 * user's cards kept in vault arrays on the user node. A Braintree client token maps a random
 * fingerprint to a user id, or 0 when no user token was given. Tokenizing checks that fingerprint,
 * validates the card and issues a nonce, and for a known user it also saves the card. A Braintree
 * transaction then either takes the nonce, which works once, or finds the saved token, and only
 * then marks the order paid. Stripe calls skip tokenizing and resolve a saved card id or one of
 * the fixed test tokens directly.
 */
class Payments {

    static final int TRANSACTION_FAILED = 10704;
    static final int METHOD_CREATION_FAILED = 10706;
    static final int METHOD_NOT_FOUND = 10708;
    /**
     * The Braintree sandbox number whose transactions the processor declines.
     */
    static final String DECLINED_CARD = "4000111111111115";
    private static final Map<String, String[]> STRIPE_TEST_TOKENS = Map.of(
            "tok_visa", new String[]{"Visa", "4242"},
            "tok_mastercard", new String[]{"MasterCard", "4444"},
            "tok_amex", new String[]{"American Express", "8431"});

    private final Backend backend;
    private final Accounts accounts;
    private final Orders orders;
    /**
     * Braintree authorization fingerprint to the user it vaults for (0: none).
     */
    private final Map<String, Integer> fingerprints = new ConcurrentHashMap<>();
    /**
     * Braintree nonce to the card it stands for.
     */
    private final Map<String, ObjectNode> nonces = new ConcurrentHashMap<>();
    /**
     * Nonce or saved card token to the card number, kept from the app.
     */
    private final Map<String, String> numbers = new ConcurrentHashMap<>();

    Payments(Backend backend, Accounts accounts, Orders orders) {
        this.backend = backend;
        this.accounts = accounts;
        this.orders = orders;
    }

    void register() {
        backend.function("BtpGetClientToken", this::clientToken);
        backend.function("BtpGetPaymentMethods", call -> Map.of("CreditCards", vault(accounts.user(call), "BraintreeCards"),
                "PayPalAccounts", List.of(), "ApplePayCards", List.of(), "AndroidPayCards", List.of()));
        backend.function("BtpDeletePaymentMethod", call -> remove(accounts.user(call), "BraintreeCards", "Token",
                Backend.text(call.data, "PaymentMethodToken")));
        backend.function("BtpCreateTransaction", this::braintreeTransaction);
        backend.function("StripeGetPaymentMethods", call -> {
            ObjectNode user = accounts.user(call);
            return Map.of("CustomerID", "cus_" + user.path("ID").asInt(), "CreditCards", vault(user, "StripeCards"));
        });
        backend.function("StripeCreatePaymentMethod", call -> {
            ObjectNode card = stripeCard(accounts.user(call), Backend.text(call.data, "SourceToken"), true);
            return Map.of("CardID", card.path("CardID").asText(), "IsDefault", card.path("IsDefault").asBoolean());
        });
        backend.function("StripeDeletePaymentMethod", call -> remove(accounts.user(call), "StripeCards", "CardID",
                Backend.text(call.data, "CardID")));
        backend.function("StripeCreateTransaction", this::stripeTransaction);
        backend.path("/braintree/config", this::braintreeConfiguration);
        backend.path("/braintree/client_api/v1/payment_methods/credit_cards", this::tokenize);
    }

    //region Vaults

    private static ArrayNode vault(ObjectNode user, String key) {
        return Backend.array(user, key);
    }

    private Object remove(ObjectNode user, String vault, String key, String id) throws Backend.Failure {
        ArrayNode cards = vault(user, vault);
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).path(key).asText().equals(id)) {
                cards.remove(i);
                return null;
            }
        }
        throw new Backend.Failure(METHOD_NOT_FOUND);
    }

    private static ObjectNode save(ArrayNode vault, String key, String id, String type, String last4) {
        ObjectNode card = vault.addObject();
        card.put(key, id).put("CardType", type).put("Last4", last4).put("IsDefault", vault.size() == 1);
        return card;
    }

    private static ObjectNode find(ArrayNode vault, String key, String id) {
        for (JsonNode card : vault) {
            if (card.path(key).asText().equals(id)) {
                return (ObjectNode) card;
            }
        }
        return null;
    }
    //endregion

    //region Braintree

    /**
     * A client token: with the user's token it also vaults the cards it tokenizes for the user.
     */
    private Object clientToken(Backend.Call call) throws Backend.Failure {
        int userId = call.userToken == null || call.userToken.isEmpty() ? 0 : accounts.user(call).path("ID").asInt();
        String fingerprint = UUID.randomUUID().toString();
        fingerprints.put(fingerprint, userId);
        String token = Backend.JSON.createObjectNode().put("version", 2)
                .put("configUrl", "http://127.0.0.1:" + Backend.PORT + "/braintree/config")
                .put("authorizationFingerprint", fingerprint).toString();
        return Map.of("ClientToken", Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
    }

    private void braintreeConfiguration(HttpExchange exchange, String path) throws IOException {
        ObjectNode configuration = Backend.JSON.createObjectNode();
        configuration.put("clientApiUrl", "http://127.0.0.1:" + Backend.PORT + "/braintree/client_api")
                .put("environment", "sandbox").put("merchantId", "lekste").putArray("challenges");
        configuration.putObject("creditCards").putArray("supportedCardTypes")
                .add("Visa").add("MasterCard").add("American Express").add("Discover").add("JCB").add("Maestro");
        Backend.sendJson(exchange, configuration);
    }

    static String cardType(String number) {
        if (number.startsWith("4")) {
            return "Visa";
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return "American Express";
        }
        if (number.matches("^(5[1-5]|2[2-7]).*")) {
            return "MasterCard";
        }
        if (number.startsWith("6011") || number.startsWith("65")) {
            return "Discover";
        }
        if (number.startsWith("35")) {
            return "JCB";
        }
        if (number.matches("^(30|36|38).*")) {
            return "Diners";
        }
        return number.matches("^(50|5[6-8]|6304|67).*") ? "Maestro" : "Unknown";
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (digit < 0 || digit > 9) {
                return false;
            }
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return number.length() >= 12 && sum % 10 == 0;
    }

    /**
     * Braintree's card tokenizing: a nonce for a valid card, or the field errors with HTTP 422.
     */
    private void tokenize(HttpExchange exchange, String path) throws IOException {
        JsonNode request = Backend.JSON.readTree(Backend.read(exchange.getRequestBody()));
        Integer userId = fingerprints.get(request.path("authorizationFingerprint").asText());
        if (userId == null) {
            Backend.send(exchange, 401, "application/json", "{\"error\":{\"message\":\"Authorization invalid\"}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonNode card = request.path("creditCard");
        String number = card.path("number").asText("").replaceAll("\\s", "");
        String field = null;
        String message = null;
        if (!luhn(number)) {
            field = "number";
            message = "Credit card number is invalid";
        } else {
            try {
                int year = card.path("expirationYear").asInt();
                YearMonth expiry = YearMonth.of(year < 100 ? 2000 + year : year, card.path("expirationMonth").asInt());
                if (expiry.isBefore(YearMonth.from(backend.now()))) {
                    field = "expirationMonth";
                    message = "Expiration date is invalid";
                }
            } catch (RuntimeException e) {
                field = "expirationMonth";
                message = "Expiration date is invalid";
            }
        }
        if (field != null) {
            ObjectNode error = Backend.JSON.createObjectNode();
            error.putObject("error").put("message", "Credit card is invalid");
            ObjectNode creditCard = error.putArray("fieldErrors").addObject().put("field", "creditCard");
            creditCard.putArray("fieldErrors").addObject().put("field", field).put("message", message).put("code", "81715");
            Backend.send(exchange, 422, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = cardType(number);
        String last4 = number.substring(number.length() - 4);
        String nonce = UUID.randomUUID().toString();
        ObjectNode tokenized = Backend.JSON.createObjectNode().put("CardType", type).put("Last4", last4);
        if (userId != 0) {
            try {
                ObjectNode saved = save(vault(accounts.byId(userId), "BraintreeCards"), "Token", "bt_" + nonce.substring(0, 8), type, last4);
                tokenized = saved;
            } catch (Backend.Failure gone) {
                // the user no longer exists: the card is used once
            }
        }
        numbers.put(nonce, number);
        if (tokenized.has("Token")) {
            numbers.put(tokenized.get("Token").asText(), number);
        }
        nonces.put(nonce, tokenized);
        ObjectNode answer = Backend.JSON.createObjectNode();
        ObjectNode result = answer.putArray("creditCards").addObject();
        result.put("type", "CreditCard").put("nonce", nonce).put("description", "ending in " + last4.substring(2))
                .put("default", false).putObject("details").put("cardType", type).put("lastTwo", last4.substring(2)).put("lastFour", last4);
        Backend.send(exchange, 201, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Charges the order's total on a saved card (its token) or a new one (its nonce).
     */
    private Object braintreeTransaction(Backend.Call call) throws Backend.Failure {
        ObjectNode user = accounts.user(call);
        ObjectNode order = orders.order(user, call.data.path("OrderID").asInt());
        String id = call.data.hasNonNull("PaymentMethodToken") ? call.data.get("PaymentMethodToken").asText()
                : Backend.text(call.data, "PaymentMethodNonce");
        JsonNode card = call.data.hasNonNull("PaymentMethodToken") ? find(vault(user, "BraintreeCards"), "Token", id)
                : nonces.remove(id);
        if (card == null) {
            throw new Backend.Failure(METHOD_NOT_FOUND);
        }
        if (DECLINED_CARD.equals(numbers.get(id))) {
            throw new Backend.Failure(TRANSACTION_FAILED);
        }
        orders.markPaid(order);
        order.put("TransactionID", "bt_tx_" + order.path("ID").asInt());
        return Map.of("TransactionID", order.get("TransactionID").asText(), "CreditCardType", card.path("CardType").asText(),
                "MaskedCreditCardNumber", "**** " + card.path("Last4").asText(),
                "PaymentMethodToken", card.path("Token").asText(""), "IsDefault", card.path("IsDefault").asBoolean());
    }
    //endregion

    //region Stripe

    /**
     * The card that a test-mode token stands for, saved in the user's vault when asked.
     */
    private ObjectNode stripeCard(ObjectNode user, String token, boolean save) throws Backend.Failure {
        // Stripe's test mode also has tokens that make a charge fail, such as tok_chargeDeclined.
        // Here, any token other than the three listed fails with METHOD_CREATION_FAILED, and a
        // Stripe charge is never declined.
        String[] card = token == null ? null : STRIPE_TEST_TOKENS.get(token);
        if (card == null) {
            throw new Backend.Failure(METHOD_CREATION_FAILED);
        }
        ObjectNode saved = Backend.JSON.createObjectNode().put("CardID", "card_" + UUID.randomUUID().toString().substring(0, 8))
                .put("CardType", card[0]).put("Last4", card[1]).put("IsDefault", false);
        return save ? save(vault(user, "StripeCards"), "CardID", saved.get("CardID").asText(), card[0], card[1]) : saved;
    }

    /**
     * Charges the order's total on a saved card (its id) or a test-mode token.
     */
    private Object stripeTransaction(Backend.Call call) throws Backend.Failure {
        ObjectNode user = accounts.user(call);
        ObjectNode order = orders.order(user, call.data.path("OrderID").asInt());
        String source = Backend.text(call.data, "SourceToken");
        ObjectNode card = source == null ? null : find(vault(user, "StripeCards"), "CardID", source);
        if (card == null) {
            card = stripeCard(user, source, false);
        }
        orders.markPaid(order);
        order.put("TransactionID", "ch_" + order.path("ID").asInt());
        return Map.of("TransactionID", order.get("TransactionID").asText(), "CreditCardType", card.path("CardType").asText(),
                "MaskedCreditCardNumber", "**** " + card.path("Last4").asText(), "CardID", card.path("CardID").asText(),
                "IsDefault", card.path("IsDefault").asBoolean());
    }
    //endregion
}

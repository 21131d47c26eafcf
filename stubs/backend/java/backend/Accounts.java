// Replacement backend: the users and their sessions. Users start from the seed data; passwords are
// kept as salted hashes; each sign-in issues a token that later calls carry. Verification codes and
// reset mails are not sent: they are written to the outbox file.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Serves the account functions and the picture and CMS paths: sign-in by email and password or by
 * Facebook or Google id, sign-up, linking a social id to an existing account, profile changes, SMS
 * verification and password resets. Users are JSON objects in the backend's shared "Users" array,
 * found by a linear scan. A session is a random UUID in the tokens map that points at a user id,
 * so each call that needs a user goes through user(call). Answers are deep copies of the user with
 * the PRIVATE keys removed.
 */
class Accounts {

    /**
     * Sent back as the StatusCode of the answer envelope when a call throws a Failure with them.
     */
    static final int USER_NOT_FOUND = 10300;
    static final int EMAIL_EXISTS = 10301;
    static final int EMAIL_INVALID = 10302;
    static final int AUTHENTICATION_FAILED = 10304;
    static final int PASSWORD_WEAK = 10314;
    static final int PASSWORD_COMMON = 10315;
    static final int CODE_INVALID = 10326;
    private static final int INVALID_FUNCTION_DATA = 10006;
    private static final int USER_TYPE_NORMAL = 1;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /**
     * Compared with the lowercased password, so "Password" and "QWERTY" are refused as well.
     */
    private static final Set<String> COMMON_PASSWORDS = Set.of("123456", "password", "12345678", "qwerty", "abc123");
    /**
     * What the backend keeps about a user that the app is not sent.
     */
    private static final List<String> PRIVATE = List.of("PasswordHash", "Salt", "VerificationCode", "DeviceTokens");

    private final Backend backend;
    /**
     * Source of the salts, the verification codes and the reset passwords.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Session token to user id.
     */
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /**
     * Uploaded pictures by name.
     */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    Accounts(Backend backend) {
        this.backend = backend;
    }

    /**
     * Adds each function to the backend's table by name and each path by prefix; a Failure thrown
     * by a function becomes that call's status. VerifyUserToken and InvalidateUser call user(call)
     * only for its check, so an unknown token fails before anything else happens.
     */
    void register() {
        backend.function("VerifyUserToken", call -> {
            user(call);
            return Map.of("Status", true);
        });
        backend.function("CheckUser", this::checkUser);
        backend.function("AuthenticateUser", this::authenticate);
        backend.function("CreateUser", this::create);
        backend.function("MergeUser", this::merge);
        backend.function("GetUser", call -> answer(user(call), call.userToken));
        backend.function("UpdateUser", this::update);
        backend.function("VerifyUser", this::verify);
        backend.function("ResendVerificationCode", this::resend);
        backend.function("PasswordReset", this::passwordReset);
        backend.function("InvalidateUser", call -> {
            user(call);
            // Only this session's token is dropped; the user's other tokens and stored
            // DeviceTokens remain.
            tokens.remove(call.userToken);
            return null;
        });
        // Backend.array adds an empty Notifications array to the stored user when it has none, so
        // the answer holds [] rather than null.
        backend.function("GetUserNotifications", call -> Map.of("Notifications", Backend.array(user(call), "Notifications")));
        backend.path("/api/profile/upload-image", this::uploadPicture);
        // Pictures are looked up in memory by the text after "/pictures/"; the content type comes
        // from the extension alone, so any name not ending in ".png" is sent as JPEG, and an
        // unknown name gets an empty 404.
        backend.path("/pictures/", (exchange, name) -> {
            byte[] picture = pictures.get(name);
            Backend.send(exchange, picture == null ? 404 : 200, "image/" + (name.endsWith(".png") ? "png" : "jpeg"),
                    picture == null ? new byte[0] : picture);
        });
        // Each path under "/cms/" gets a page: one starting with "terms" is titled terms and
        // conditions, and every other path, an unknown one included, gets the privacy policy.
        backend.path("/cms/", (exchange, path) -> Backend.send(exchange, 200, "text/html; charset=utf-8",
                page(path.startsWith("terms") ? "Terms and conditions" : "Privacy policy").getBytes(StandardCharsets.UTF_8)));
    }

    private static String page(String title) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<p>Lekste takes your order to the restaurant and keeps only what it needs to deliver it.</p></body></html>";
    }

    //region Lookups

    private Iterable<JsonNode> users() {
        // withArray creates an empty "Users" array when the data has none, so lookups on empty
        // data find nothing instead of failing.
        return backend.data.withArray("Users");
    }

    /**
     * A user without an ID reads as 0 through path and asInt, so an id of 0 can match such a user;
     * an unknown id throws USER_NOT_FOUND, which callers pass on as the call's status.
     */
    ObjectNode byId(int id) throws Backend.Failure {
        for (JsonNode user : users()) {
            if (user.path("ID").asInt() == id) {
                return (ObjectNode) user;
            }
        }
        throw new Backend.Failure(USER_NOT_FOUND);
    }

    /**
     * The first user whose key equals the value, ignoring case, wins. A null or empty value
     * returns null at once, and users lacking the key read as null through asText(null), so they
     * never match.
     */
    private ObjectNode byKey(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonNode user : users()) {
            if (value.equalsIgnoreCase(user.path(key).asText(null))) {
                return (ObjectNode) user;
            }
        }
        return null;
    }

    /**
     * The user that the call's token belongs to.
     */
    ObjectNode user(Backend.Call call) throws Backend.Failure {
        // A missing token and one that was never issued or has been invalidated both end as
        // INVALID_USER_TOKEN; a token whose user is gone from the data gives USER_NOT_FOUND from
        // byId.
        Integer id = call.userToken == null ? null : tokens.get(call.userToken);
        if (id == null) {
            throw new Backend.Failure(Backend.INVALID_USER_TOKEN);
        }
        return byId(id);
    }

    /**
     * The user as the app reads it, with the session token.
     */
    static ObjectNode answer(ObjectNode user, String token) {
        // The deep copy keeps the stored user unchanged while PRIVATE keys are removed from what
        // is sent; with a null token the answer has no Token key, which is how unverified users
        // are answered.
        ObjectNode answer = user.deepCopy();
        answer.remove(PRIVATE);
        if (token != null) {
            answer.put("Token", token);
        }
        return answer;
    }

    /**
     * Each sign-in adds a new token and earlier ones stay valid. The FirebaseToken is appended
     * with no duplicate check, so two sign-ins from one device store it twice.
     */
    private String issueToken(ObjectNode user, JsonNode request) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.path("ID").asInt());
        if (request.hasNonNull("FirebaseToken")) {
            Backend.array(user, "DeviceTokens").add(request.get("FirebaseToken").asText());
        }
        return token;
    }
    //endregion

    //region Passwords and codes

    String hash(String salt, String password) {
        try {
            // SHA-256 of the salt text followed by the password, as UTF-8, written as 64 lowercase
            // hex characters; every Java platform must provide SHA-256, so the catch is not
            // expected to run.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The length rule runs first: "abc" gives PASSWORD_WEAK, while "qwerty" has 6 characters and
     * gives PASSWORD_COMMON. Each call makes a new 8-byte salt (16 hex characters) and rewrites
     * both Salt and PasswordHash, so the old password stops working.
     */
    private void setPassword(ObjectNode user, String password) throws Backend.Failure {
        if (password.length() < 6) {
            throw new Backend.Failure(PASSWORD_WEAK);
        }
        if (COMMON_PASSWORDS.contains(password.toLowerCase())) {
            throw new Backend.Failure(PASSWORD_COMMON);
        }
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        user.put("Salt", HexFormat.of().formatHex(salt));
        // The hash uses the hex text of the salt, the same string that authenticate later reads
        // back from "Salt".
        user.put("PasswordHash", hash(user.get("Salt").asText(), password));
    }

    /**
     * A new four-digit code for the user, "sent" by SMS to the outbox.
     */
    private void sendCode(ObjectNode user) {
        // nextInt(10000) gives 0 to 9999 and %04d pads it, so 42 becomes "0042"; the new code
        // replaces any earlier one, so only the latest code verifies.
        String code = String.format("%04d", random.nextInt(10000));
        user.put("VerificationCode", code);
        backend.outbox("SMS to " + user.path("Phone").asText() + ": your verification code is " + code);
    }
    //endregion

    /**
     * Stores a Base64 PNG or JPEG picture for the token's user and answers its name; 401 for an
     * unknown token, 400 for anything but a picture.
     */
    private void uploadPicture(HttpExchange exchange, String path) throws IOException {
        // The token arrives as the API_TOKEN query parameter, not in an API envelope, and the
        // query is split by the same decoder used for POST form bodies.
        Integer userId = tokens.get(Backend.form(exchange.getRequestURI().getRawQuery()).get("API_TOKEN"));
        if (userId == null) {
            Backend.send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        byte[] picture;
        try {
            // Everything up to and including the first comma is dropped, so a data URL's header
            // goes; with no comma, indexOf gives -1 and the whole text is decoded. Unreadable JSON
            // or bad Base64 leaves an empty array, which the checks below turn into a 400.
            String image = Backend.JSON.readTree(Backend.read(exchange.getRequestBody())).path("image").asText();
            picture = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
        } catch (IOException | IllegalArgumentException e) {
            picture = new byte[0];
        }
        // PNG data starts with 0x89 followed by "PNG", so bytes 1 to 3 are checked; JPEG starts
        // with 0xFF 0xD8, and the & 0xff turns the signed byte into 0 to 255 so it can equal 0xff.
        boolean png = picture.length > 4 && picture[1] == 'P' && picture[2] == 'N' && picture[3] == 'G';
        boolean jpeg = picture.length > 2 && (picture[0] & 0xff) == 0xff && (picture[1] & 0xff) == 0xd8;
        if (!png && !jpeg) {
            Backend.send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        // The extension follows the sniffed type, which the "/pictures/" path later uses to choose
        // the content type.
        String name = UUID.randomUUID() + (png ? ".png" : ".jpg");
        pictures.put(name, picture);
        Backend.sendJson(exchange, Map.of("image", name));
    }

    //region Functions

    private Object checkUser(Backend.Call call) throws Backend.Failure {
        JsonNode request = call.data;
        // FacebookID wins over GoogleID, which wins over Email; once FacebookID is sent, Email is
        // not consulted even when the id is unknown. A match answers with null Data.
        ObjectNode user = request.hasNonNull("FacebookID") ? byKey("FacebookID", request.get("FacebookID").asText())
                : request.hasNonNull("GoogleID") ? byKey("GoogleID", request.get("GoogleID").asText())
                : byKey("Email", Backend.text(request, "Email"));
        if (user == null) {
            throw new Backend.Failure(USER_NOT_FOUND);
        }
        return null;
    }

    private Object authenticate(Backend.Call call) throws Backend.Failure {
        JsonNode request = call.data;
        ObjectNode user;
        // Social sign-in checks no password: a matching id alone selects the user.
        if (request.hasNonNull("FacebookID") || request.hasNonNull("GoogleID")) {
            user = request.hasNonNull("FacebookID") ? byKey("FacebookID", request.get("FacebookID").asText())
                    : byKey("GoogleID", request.get("GoogleID").asText());
            if (user == null) {
                // An unknown social id whose mail has an account: the app merges the two.
                throw new Backend.Failure(byKey("Email", Backend.text(request, "SocialMail")) != null ? EMAIL_EXISTS : USER_NOT_FOUND);
            }
        } else {
            String email = Backend.text(request, "Email");
            String password = Backend.text(request, "Password");
            // Text gives null both for an absent key and for a JSON null, so either one gives
            // MISSING_VALUE.
            if (email == null || password == null) {
                throw new Backend.Failure(Backend.MISSING_VALUE);
            }
            user = byKey("Email", email);
            if (user == null) {
                throw new Backend.Failure(USER_NOT_FOUND);
            }
            // A user created by social sign-up has no Salt or PasswordHash, so both read as "" and
            // the 64-character hash of the password never equals "", giving AUTHENTICATION_FAILED.
            if (!hash(user.path("Salt").asText(), password).equals(user.path("PasswordHash").asText())) {
                throw new Backend.Failure(AUTHENTICATION_FAILED);
            }
        }
        // An unverified user gets a new SMS code and an answer without a Token; a session then
        // comes from VerifyUser.
        if (!user.path("Verified").asBoolean()) {
            sendCode(user);
            return answer(user, null);
        }
        return answer(user, issueToken(user, request));
    }

    /**
     * Checks run in order: missing Email, then its form, then an existing account with the same
     * email ignoring case, then Name, and Phone only when VerificationRequired is true.
     */
    private Object create(Backend.Call call) throws Backend.Failure {
        JsonNode request = call.data;
        String email = Backend.text(request, "Email");
        String name = Backend.text(request, "Name");
        boolean verification = request.path("VerificationRequired").asBoolean();
        if (email == null) {
            throw new Backend.Failure(Backend.MISSING_VALUE);
        }
        if (!EMAIL.matcher(email).matches()) {
            throw new Backend.Failure(EMAIL_INVALID);
        }
        // Checked before the other fields: a social sign-up with a known email is merged.
        if (byKey("Email", email) != null) {
            throw new Backend.Failure(EMAIL_EXISTS);
        }
        if (name == null || (verification && Backend.text(request, "Phone") == null)) {
            throw new Backend.Failure(Backend.MISSING_VALUE);
        }
        ObjectNode user = Backend.JSON.createObjectNode();
        // The new id is one above the highest existing ID, or 1 when there are no users: ids 1, 2
        // and 7 give 8, and gaps are not reused.
        int id = 1;
        for (JsonNode other : users()) {
            id = Math.max(id, other.path("ID").asInt() + 1);
        }
        user.put("ID", id);
        user.put("Email", email);
        user.put("Name", name);
        // Phone and Image are stored as JSON null when the request lacks them.
        user.put("Phone", Backend.text(request, "Phone"));
        user.put("Image", Backend.text(request, "ProfilePicLink"));
        // UserType falls back to 1, the normal type, when the request has none.
        user.put("UserType", request.path("UserType").asInt(USER_TYPE_NORMAL));
        for (String key : new String[]{"FacebookID", "GoogleID"}) {
            if (request.hasNonNull(key)) {
                user.put(key, request.get(key).asText());
            }
        }
        // Same precedence as the lookups: facebook, then google, then email.
        user.put("SignUpMethod", request.hasNonNull("FacebookID") ? "facebook" : request.hasNonNull("GoogleID") ? "google" : "email");
        // A sent password is checked and hashed even on a social sign-up. A failure here or just
        // below comes before the user is added to Users, so nothing is stored.
        if (request.hasNonNull("Password")) {
            setPassword(user, request.get("Password").asText());
        } else if (!request.hasNonNull("FacebookID") && !request.hasNonNull("GoogleID")) {
            throw new Backend.Failure(Backend.MISSING_VALUE);
        }
        // Verified is the opposite of VerificationRequired; TermsAccepted always starts false.
        user.put("Verified", !verification);
        user.put("TermsAccepted", false);
        backend.data.withArray("Users").add(user);
        if (verification) {
            sendCode(user);
            return answer(user, null);
        }
        return answer(user, issueToken(user, request));
    }

    /**
     * Finds the account by Email, or by SocialMail when Email is missing, attaches the social ids
     * that the request carries (replacing ones already stored), and signs the user in with no
     * password or Verified check.
     */
    private Object merge(Backend.Call call) throws Backend.Failure {
        JsonNode request = call.data;
        String email = Backend.text(request, "Email");
        ObjectNode user = byKey("Email", email != null ? email : Backend.text(request, "SocialMail"));
        if (user == null) {
            throw new Backend.Failure(USER_NOT_FOUND);
        }
        for (String key : new String[]{"FacebookID", "GoogleID"}) {
            if (request.hasNonNull(key)) {
                user.put(key, request.get(key).asText());
            }
        }
        // Each pair is the stored key and the request key, so Image is filled from ProfilePicLink;
        // asText("") makes a missing or null stored value count as empty, and values already set
        // are kept.
        for (String[] keys : new String[][]{{"Name", "Name"}, {"Phone", "Phone"}, {"Image", "ProfilePicLink"}}) {
            if (user.path(keys[0]).asText("").isEmpty() && request.hasNonNull(keys[1])) {
                user.put(keys[0], request.get(keys[1]).asText());
            }
        }
        return answer(user, issueToken(user, request));
    }

    /**
     * Changes only the keys that the request holds.
     */
    private Object update(Backend.Call call) throws Backend.Failure {
        ObjectNode user = user(call);
        JsonNode request = call.data;
        String email = Backend.text(request, "Email");
        // The email checks run only when the email changes, ignoring case, so resending one's own
        // email in another case passes and is stored as sent.
        if (email != null && !email.equalsIgnoreCase(user.path("Email").asText())) {
            if (!EMAIL.matcher(email).matches()) {
                throw new Backend.Failure(EMAIL_INVALID);
            }
            if (byKey("Email", email) != null) {
                throw new Backend.Failure(EMAIL_EXISTS);
            }
        }
        if (request.hasNonNull("Password")) {
            // The password is set before any field is copied, so a weak password fails the call
            // with nothing changed.
            setPassword(user, request.get("Password").asText());
        }
        for (Iterator<Map.Entry<String, JsonNode>> fields = request.fields(); fields.hasNext(); ) {
            Map.Entry<String, JsonNode> field = fields.next();
            // Every other key with a non-null value replaces the stored one as sent; null values
            // are skipped, so no key can be cleared this way.
            if (!field.getKey().equals("Password") && !field.getKey().equals("DeviceToken")
                    && !field.getKey().equals("FirebaseToken") && !field.getValue().isNull()) {
                user.set(field.getKey(), field.getValue());
            }
        }
        // Answers with the token that the call came with.
        return answer(user, call.userToken);
    }

    private Object verify(Backend.Call call) throws Backend.Failure {
        if (!call.data.hasNonNull("UserID") || !call.data.hasNonNull("VerificationCode")) {
            throw new Backend.Failure(Backend.MISSING_VALUE);
        }
        ObjectNode user = byId(call.data.get("UserID").asInt());
        String code = user.path("VerificationCode").asText(null);
        // A user with no pending code gets CODE_INVALID; codes are compared byte for byte as UTF-8
        // text, so "42" does not match "0042".
        if (code == null || !MessageDigest.isEqual(code.getBytes(StandardCharsets.UTF_8),
                call.data.get("VerificationCode").asText().getBytes(StandardCharsets.UTF_8))) {
            throw new Backend.Failure(CODE_INVALID);
        }
        // Removing the code means it verifies only once; the answer carries a new session token.
        user.remove("VerificationCode");
        user.put("Verified", true);
        return answer(user, issueToken(user, call.data));
    }

    private Object resend(Backend.Call call) throws Backend.Failure {
        // A missing UserID reads as 0. A new code is sent only to an unverified user who asks for
        // SendBySMS; anything else gives INVALID_FUNCTION_DATA.
        ObjectNode user = byId(call.data.path("UserID").asInt());
        if (user.path("Verified").asBoolean() || !call.data.path("SendBySMS").asBoolean()) {
            throw new Backend.Failure(INVALID_FUNCTION_DATA);
        }
        sendCode(user);
        return null;
    }

    private Object passwordReset(Backend.Call call) throws Backend.Failure {
        String email = Backend.text(call.data, "Email");
        // A missing email and a malformed one both give EMAIL_INVALID, not MISSING_VALUE.
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new Backend.Failure(EMAIL_INVALID);
        }
        ObjectNode user = byKey("Email", email);
        if (user == null) {
            throw new Backend.Failure(USER_NOT_FOUND);
        }
        // Masking with Long.MAX_VALUE clears the sign bit, and base 36 writes digits and lowercase
        // letters; the first 8 characters pass setPassword's length rule.
        String password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36).substring(0, 8);
        setPassword(user, password);
        // The new password appears in plain text only in the outbox file; the stored user keeps
        // just its salted hash.
        backend.outbox("Mail to " + user.path("Email").asText() + ": your new password is " + password);
        return null;
    }
    //endregion
}

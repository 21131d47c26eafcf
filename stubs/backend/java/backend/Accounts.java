// Replacement backend: the users and their sessions. Users start from the seed data; each sign-in
// issues a token that later calls carry.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Accounts {

    private final Backend backend;
    /**
     * Session token to user id.
     */
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();

    Accounts(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.function("VerifyUserToken", call -> Map.of("Status", call.userToken != null && tokens.containsKey(call.userToken)));
    }

    /**
     * The seed user that the call's token belongs to.
     */
    ObjectNode user(Backend.Call call) throws Backend.Failure {
        Integer id = call.userToken == null ? null : tokens.get(call.userToken);
        if (id != null) {
            for (JsonNode user : backend.data.withArray("Users")) {
                if (user.path("ID").asInt() == id) {
                    return (ObjectNode) user;
                }
            }
        }
        throw new Backend.Failure(Backend.INVALID_USER_TOKEN);
    }
}

package backend;

/** Test-only: an account blocked by the operator (the app has no call for it), set in the running server's store. */
public final class AccountFixtures {

    private AccountFixtures() {
    }

    public static void block(BackendServer server, String uid) {
        synchronized (server.store) {
            server.store.users.get(uid).blocked = true;
        }
    }
}

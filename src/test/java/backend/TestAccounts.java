package backend;

import com.norronia.yueyue.electric.AppTestRunner;

/**
 * Test-only access to the accounts the running backend replacement holds (the server itself grants coins only
 * through the daily sign-in and VIP only through payment).
 */
public final class TestAccounts {

    private TestAccounts() {
    }

    private static Store store() {
        return AppTestRunner.server().store;
    }

    /** The coins the user now holds on the server. */
    public static int coins(String uid) {
        synchronized (store()) {
            return store().users.get(uid).coin;
        }
    }

    /** Makes the user a VIP for the next day. */
    public static void makeVip(String uid) {
        synchronized (store()) {
            store().users.get(uid).vipEnd = System.currentTimeMillis() + 24 * 3600_000L;
        }
    }

    /** Gives the user coins, as a recharge paid outside the app would. */
    public static void giveCoins(String uid, int coins) {
        synchronized (store()) {
            store().users.get(uid).coin += coins;
        }
    }

    /** Gives the user a retail cash balance (cents), as distribution rewards paid by the operator would. */
    public static void giveCash(String uid, long cents) {
        synchronized (store()) {
            store().users.get(uid).cash += cents;
        }
    }

    /** Blocks the account, as the operator would (the app has no call for it). */
    public static void block(String uid) {
        synchronized (store()) {
            store().users.get(uid).blocked = true;
        }
    }
}

/* Stand-in backend (stubs/server): the me tab — plans, scores, study, feedback, contacts, phone settings, password. */
package stubserver;

final class MineRoutes {

    private MineRoutes() {
    }

    static void register(StubServer s) {
    }
}

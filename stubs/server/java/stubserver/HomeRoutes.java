/* Stand-in backend (stubs/server): the home tab — dashboard, notices, to-dos, the sales office, sales, orders, loan applications, the phone book and call service. */
package stubserver;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer s) {
    }
}

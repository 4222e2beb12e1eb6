/* Stand-in backend (stubs/server): daily management — attendance and approvals, inspections, customer tasks, sign-in. */
package stubserver;

final class DailyRoutes {

    private DailyRoutes() {
    }

    static void register(StubServer s) {
    }
}

/* Stand-in backend (stubs/server): the customers tab — customers, surveys, visits, follow-ups, care, import, the public pool. */
package stubserver;

final class CustomerRoutes {

    private CustomerRoutes() {
    }

    static void register(StubServer s) {
    }
}

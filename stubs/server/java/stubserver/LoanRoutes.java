/* Stand-in backend (stubs/server): the repayments tab — repayment lists, communication topics, focus and problem customers, special applications. */
package stubserver;

final class LoanRoutes {

    private LoanRoutes() {
    }

    static void register(StubServer s) {
    }
}

/* Stand-in backend (stubs/server): the agents tab — agents, links, settlements, agent tasks and their six steps. */
package stubserver;

final class AgentRoutes {

    private AgentRoutes() {
    }

    static void register(StubServer s) {
    }
}

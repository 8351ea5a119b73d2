/* Stand-in server routes (see StandInServer): the calls of this area, computed from the request and the seed data. */
package standin;

final class AppealRoutes {
    private AppealRoutes() {
    }

    static void register(StandInServer server) {
    }
}

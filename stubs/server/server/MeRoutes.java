package server;

/**
 * The server replacement's calls of one part of the app (see StubServer).
 */
class MeRoutes {
	static void register(StubServer s) {
	}
}

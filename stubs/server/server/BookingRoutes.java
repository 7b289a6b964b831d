package server;

/**
 * The server replacement's calls of one part of the app (see StubServer).
 */
class BookingRoutes {
	static void register(StubServer s) {
	}
}

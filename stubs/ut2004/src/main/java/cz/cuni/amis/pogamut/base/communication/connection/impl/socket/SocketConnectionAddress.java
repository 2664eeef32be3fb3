package cz.cuni.amis.pogamut.base.communication.connection.impl.socket;

/** Stand-in for the game framework's server address: host and port, accepted and never connected to. Not the original. */
public class SocketConnectionAddress {

	private final String host;
	private final int port;

	public SocketConnectionAddress(String host, int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	public String toString() {
		return host + ":" + port;
	}
}

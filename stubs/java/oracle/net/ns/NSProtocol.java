// Stand-in for the database listener's client code, which can't be had here: connect only opens a
// TCP connection to the listener at host:port and throws when none is taken.
package oracle.net.ns;

import java.io.IOException;
import java.net.Socket;
import java.util.Properties;

public class NSProtocol
{
    private Socket socket;

    // address is "//host:port/service"
    public void connect( String address, Properties props ) throws IOException
    {
        String hostPort = address.substring( 2, address.indexOf( '/', 2 ) );
        int colon = hostPort.lastIndexOf( ':' );
        socket = new Socket( hostPort.substring( 0, colon ),
                             Integer.parseInt( hostPort.substring( colon + 1 ) ) );
    }

    public void disconnect() throws IOException
    {
        socket.close();
    }
}

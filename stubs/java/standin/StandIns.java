// Stand-ins for the servers that RepositoryQueries talks to: the OID directory (the in-memory LDAP
// server of unboundid-ldapsdk, loaded from stubs/oid.ldif, SSL from stubs/standin.p12), the database
// listener (takes connections and closes them) and the SSO server's ping page. main starts them at
// the addresses that RepositoryQueries.main names; stubs/hosts maps those names to loopback.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.logging.Handler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;

public class StandIns
{
    public static final int SSO_PORT = 7777;

    public static void main( String[] args ) throws Exception
    {
        startDirectory( "PASSWORD_1", new InMemoryListenerConfig[] {
            listener( "oid-a-ssl", "oid-a.example", 3130, true ),
            listener( "oid-a", "oid-a.example", 3060, false ),
            listener( "oid-c", "oid-c.example", 3061, false ) }, null );
        startDirectory( "PASSWORD_2", new InMemoryListenerConfig[] {
            listener( "oid-b-ssl", "oid-b.example", 3061, true ) }, null );
        startListener( "dbhost.example", 1521 );
        startSSO( SSO_PORT, "SSO server running LDAP_HOST=oid-a.example LDAP_PORT=3060"
                            + " SSO_INFRASTRUCTURE_DB=infradb.example" );
        System.out.println( "stand-ins running: oid-a.example:3130 (SSL) and :3060, oid-b.example:3061 (SSL),"
                            + " oid-c.example:3061, dbhost.example:1521, SSO on localhost:" + SSO_PORT );
    }

    public static InMemoryListenerConfig listener( String name, String host, int port, boolean ssl )
           throws Exception
    {
        InetAddress address = InetAddress.getByName( host );
        if( !ssl ) {
            return InMemoryListenerConfig.createLDAPConfig( name, address, port, null );
        }
        SSLUtil sslUtil = new SSLUtil(
            new KeyStoreKeyManager( "stubs/standin.p12", "standin".toCharArray(), "PKCS12", null ), null );
        return InMemoryListenerConfig.createLDAPSConfig( name, address, port,
                                                         sslUtil.createSSLServerSocketFactory(), null );
    }

    // One directory from stubs/oid.ldif, with no schema checking; cn=orcladmin binds with password.
    // accessLog, if not null, gets the directory's access log (connects, operations, disconnects)
    public static InMemoryDirectoryServer startDirectory( String password, InMemoryListenerConfig[] listeners,
                                                          Handler accessLog )
           throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig( "cn=OracleContext" );
        config.setSchema( null );
        config.setAccessLogHandler( accessLog );
        config.addAdditionalBindCredentials( "cn=orcladmin", password );
        config.setListenerConfigs( listeners );
        InMemoryDirectoryServer server = new InMemoryDirectoryServer( config );
        server.importFromLDIF( true, "stubs/oid.ldif" );
        server.startListening();
        return server;
    }

    public static ServerSocket startListener( String host, int port ) throws IOException
    {
        final ServerSocket server = new ServerSocket( port, 50, InetAddress.getByName( host ) );
        new Thread() {
            public void run()
            {
                try {
                    while( true ) {
                        // Unlike a real database listener, which answers a connect with protocol
                        // packets, this one closes each accepted socket at once without reading or
                        // writing, so a caller only learns whether a TCP connection was taken at
                        // host:port, which is all the NSProtocol stub's connect checks.
                        server.accept().close();
                    }
                } catch( IOException e ) {
                    // closed
                }
            }
        }.start();
        return server;
    }

    // Answers the ping page with the one line status
    public static HttpServer startSSO( int port, final String status ) throws IOException
    {
        HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
        server.createContext( "/pls/orasso/orasso.wwsso_app_admin.ssoping", new HttpHandler() {
            public void handle( HttpExchange exchange ) throws IOException
            {
                byte[] body = (status + "\n").getBytes();
                exchange.sendResponseHeaders( 200, body.length );
                OutputStream out = exchange.getResponseBody();
                out.write( body );
                out.close();
            }
        } );
        server.start();
        return server;
    }
}

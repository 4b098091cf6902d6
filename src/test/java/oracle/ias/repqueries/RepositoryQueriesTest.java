/*
 * Runs RepositoryQueries against one in-memory directory with an SSL and a plain listener, a TCP
 * listener and an HTTP ping page, all started once for the class on ports the system picks and
 * shared by every test. Tests that change directory entries therefore put them back, and tests
 * that read entries must allow for additions made by others. An access-log handler keeps a count
 * of open directory connections, so a test can check that the queries close every connection they
 * open.
 */
package oracle.ias.repqueries;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import com.sun.net.httpserver.HttpServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIns;

// RepositoryQueries against the stand-in directory (stubs/oid.ldif) on free ports, the SSO stand-in and a listener
class RepositoryQueriesTest
{
    static final String USER = "cn=orcladmin";
    static final String PASSWORD = "PASSWORD_1";
    /**
     * Parent DN under which createMidTier is expected to add orclApplicationCommonName=<name>
     * entries.
     */
    static final String INSTANCES = "cn=IAS Instances, cn=IAS, cn=Products, cn=OracleContext";
    /**
     * Entry whose presence decides isSSOConfigured; the SSO test deletes it and restores it.
     */
    static final String SSO_SERVER = "orclApplicationCommonName=ORASSO_SSOSERVER,cn=SSO,cn=Products, cn=OracleContext";

    static InMemoryDirectoryServer directory;
    static String sslPort;
    static String plainPort;
    static ServerSocket listener;
    static HttpServer sso;
    // connections that the directory has open, counted from its access log
    static final AtomicInteger connections = new AtomicInteger();

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own
     * RepositoryQueries.
     */
    RepositoryQueries qry = new RepositoryQueries();

    @BeforeAll
    static void start() throws Exception
    {
        // Port 0 makes the system choose free ports, read back below by listener name;
        // cn=orcladmin binds with PASSWORD in this directory.
        directory = StandIns.startDirectory( PASSWORD, new InMemoryListenerConfig[] {
            StandIns.listener( "ssl", "localhost", 0, true ),
            StandIns.listener( "plain", "localhost", 0, false ) }, new Handler() {
                public void publish( LogRecord record )
                {
                    // Matches the access log's message text: each CONNECT adds one and each
                    // DISCONNECT takes one away, so the counter holds the number currently open.
                    if( record.getMessage().contains( "] CONNECT " ) ) {
                        connections.incrementAndGet();
                    } else if( record.getMessage().contains( "] DISCONNECT " ) ) {
                        connections.decrementAndGet();
                    }
                }
                public void flush() {}
                public void close() {}
            } );
        sslPort = String.valueOf( directory.getListenPort( "ssl" ) );
        plainPort = String.valueOf( directory.getListenPort( "plain" ) );
        // This user is added here, not loaded from the LDIF: it binds successfully, yet
        // getOIDRunning must still reject it.
        directory.add( "dn: cn=guest, cn=OracleContext", "objectclass: person", "cn: guest",
                       "userPassword: guest_password" );
        listener = StandIns.startListener( "localhost", 0 );
        // The ping page names this directory's plain port, so plainPort must be read before the
        // SSO server starts.
        sso = StandIns.startSSO( 0, "SSO server running LDAP_HOST=localhost LDAP_PORT=" + plainPort
                                    + " SSO_INFRASTRUCTURE_DB=infradb.example" );
    }

    // the directory sees every connection closed within five seconds
    static void assertConnectionsClosed() throws InterruptedException
    {
        // Polls up to 50 times at 100 ms, because a disconnect can reach the log after the query
        // has already returned; the assert then reports how many connections are still open.
        for( int i = 0; i < 50 && connections.get() > 0; i++ ) {
            Thread.sleep( 100 );
        }
        assertEquals( 0, connections.get() );
    }

    @AfterAll
    static void stop() throws Exception
    {
        // shutDown(true) also closes any client connections still open.
        directory.shutDown( true );
        listener.close();
        sso.stop( 0 );
    }

    @Test
    void getSSORunning() throws Exception
    {
        // The page's LDAP_HOST, LDAP_PORT and SSO_INFRASTRUCTURE_DB values come back joined by
        // colons; when LDAP_PORT is missing the answer is null, not a partial string.
        assertEquals( "localhost:" + plainPort + ":infradb.example",
                      qry.getSSORunning( "localhost", String.valueOf( sso.getAddress().getPort() ) ) );

        HttpServer noPort = StandIns.startSSO( 0, "SSO server running LDAP_HOST=localhost SSO_INFRASTRUCTURE_DB=db" );
        try {
            assertNull( qry.getSSORunning( "localhost", String.valueOf( noPort.getAddress().getPort() ) ) );
        } finally {
            noPort.stop( 0 );
        }
    }

    @Test
    void getOIDRunning()
    {
        assertTrue( qry.getOIDRunning( "localhost", sslPort, USER, PASSWORD, true ) );
        // The DN's case does not matter: CN=orcladmin is accepted as well.
        assertTrue( qry.getOIDRunning( "localhost", plainPort, "CN=orcladmin", PASSWORD, false ) );
    }

    @Test
    void getOIDRunningRefusesBlankArgumentsAndUsersOutsideTheGroup()
    {
        // A blank password gives false, and so does a user whose bind succeeds but who is outside
        // the group the query checks.
        assertFalse( qry.getOIDRunning( "localhost", sslPort, USER, " ", true ) );
        assertFalse( qry.getOIDRunning( "localhost", sslPort, "cn=guest, cn=OracleContext", "guest_password", true ) );
    }

    @Test
    void wrongPasswordGivesFalseOrNull() throws Exception
    {
        // When the bind fails, every query reports it through its return value, false or null,
        // rather than by throwing.
        assertFalse( qry.getOIDRunning( "localhost", sslPort, USER, "wrong", true ) );
        assertNull( qry.getIASInstances( "localhost", sslPort, USER, "wrong", true ) );
        assertNull( qry.getInfrastructureDatabases( "localhost", plainPort, USER, "wrong", false ) );
        assertNull( qry.getSSOVersion( "localhost", plainPort, USER, "wrong", false ) );
        assertFalse( qry.isSSOConfigured( "localhost", sslPort, USER, "wrong", true ) );
        assertNull( qry.createMidTier( "localhost", plainPort, USER, "wrong", "ias9.example", "orclsysguid" ) );
    }

    @Test
    void getDBPassword() throws Exception
    {
        assertEquals( "portal_password",
                      qry.getDBPassword( "localhost", sslPort, USER, PASSWORD, "portal", "infradb.example" ) );
    }

    @Test
    void getDBConnectInEachFormat() throws Exception
    {
        // The fourth argument picks the format: 1 gives an ldaps URL with the database's relative
        // name, 5 the plain DN, 3 a connect descriptor listing every host and port; text that is
        // not a number throws NumberFormatException out of the query.
        assertEquals( "ldaps://localhost:" + sslPort + "/infradb,cn=OracleContext",
                      qry.getDBConnect( "localhost", sslPort, USER, PASSWORD, "portal", "1", "infradb.example" ) );
        assertEquals( "cn=infradb,cn=OracleContext",
                      qry.getDBConnect( "localhost", sslPort, USER, PASSWORD, "portal", "5", "infradb.example" ) );
        assertEquals( "(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST = dbhost.example)(PORT = 1521))"
                      + "(ADDRESS=(PROTOCOL=TCP)(HOST=dbhost2.example)(PORT=1522)))"
                      + "(CONNECT_DATA=(SERVICE_NAME = iasdb.example)))",
                      qry.getDBConnect( "localhost", sslPort, USER, PASSWORD, "portal", "3", "infradb.example" ) );
        assertThrows( NumberFormatException.class, () ->
            qry.getDBConnect( "localhost", sslPort, USER, PASSWORD, "portal", "x", "infradb.example" ) );
    }

    @Test
    void createMidTierAddsANewInstanceOnce() throws Exception
    {
        // The first call returns the name and leaves the entry in the directory; a second call
        // with the same name returns null, and neither call may leave a connection open.
        assertEquals( "ias3.example",
                      qry.createMidTier( "localhost", plainPort, USER, PASSWORD, "ias3.example", "orclsysguid" ) );
        assertNotNull( directory.getEntry( "orclApplicationCommonName=ias3.example, " + INSTANCES ) );
        assertNull( qry.createMidTier( "localhost", plainPort, USER, PASSWORD, "ias3.example", "orclsysguid" ) );
        assertConnectionsClosed();
    }

    @Test
    void getIASInstances()
    {
        String[] instances = qry.getIASInstances( "localhost", sslPort, USER, PASSWORD, true );
        // containsAll rather than equality, because createMidTier in another test may already have
        // added instances to the shared directory.
        assertTrue( Arrays.asList( instances ).containsAll( Arrays.asList( "ias1.example", "ias2.example" ) ),
                    Arrays.toString( instances ) );
    }

    @Test
    void getInfrastructureDatabases()
    {
        // The hosts, then the ports, each comma-joined, then the service name and the database
        // name, with colons between the four parts.
        assertArrayEquals( new String[] { "dbhost.example,dbhost2.example:1521,1522:iasdb.example:infradb.example" },
                           qry.getInfrastructureDatabases( "localhost", plainPort, USER, PASSWORD, false ) );
    }

    @Test
    void getSSOVersionAndIsSSOConfigured() throws Exception
    {
        // The version is read over the plain listener and the configured state over SSL, so both
        // connection kinds are covered.
        assertEquals( "9.0.2", qry.getSSOVersion( "localhost", plainPort, USER, PASSWORD, false ) );
        assertTrue( qry.isSSOConfigured( "localhost", sslPort, USER, PASSWORD, true ) );

        Entry ssoServer = directory.getEntry( SSO_SERVER );
        // Without the SSO server entry, isSSOConfigured must give false; finally puts the entry
        // back so later tests see the full directory.
        directory.delete( SSO_SERVER );
        try {
            assertFalse( qry.isSSOConfigured( "localhost", sslPort, USER, PASSWORD, true ) );
        } finally {
            directory.add( ssoServer );
        }
        assertConnectionsClosed();
    }

    @Test
    void isListenerUp() throws Exception
    {
        assertTrue( qry.isListenerUp( "localhost", String.valueOf( listener.getLocalPort() ), "svc.example" ) );

        // A port that was just bound and then closed has, almost surely, nothing listening on it,
        // so the query must return false rather than throw.
        ServerSocket closed = new ServerSocket( 0 );
        closed.close();
        assertFalse( qry.isListenerUp( "localhost", String.valueOf( closed.getLocalPort() ), "svc.example" ) );
    }

    @Test
    void mainAgainstTheStandInsAtTheirNamedAddresses() throws Exception
    {
        // main queries fixed host names and ports, so StandIns.main must first start servers at
        // exactly those addresses.
        StandIns.main( new String[0] );
        String out = QueriesTest.printed( () -> RepositoryQueries.main( new String[0] ) );
        // The expected text fixes both the order of the queries in main and every line they print,
        // including the connect string that follows the password.
        assertEquals( "output of getOIDRunning()\ntrue\n"
                      + "output of getDBPassword()\nportal_password\ncn=infradb,cn=OracleContext\n"
                      + "output of getInfrastructureDatabases()\n"
                      + "dbhost.example,dbhost2.example:1521,1522:iasdb.example:infradb.example\n"
                      + "output of getIASInstances()\nias1.example\nias2.example\n"
                      + "IsListenerUp return value:true\nisSSOConfigured return value:true\n"
                      + "9.0.2\ngetSSOVersion return value:9.0.2\n", out );
    }
}

/*
 * Calls each installer query as the installer would, handing performQuery a Vector of named
 * inputs, and checks the returned value or the exception message. Some tests also run a class's
 * main and compare what it prints. The home directory and expected password come from system
 * properties, and the queries start Java tools found below that home.
 */
package oracle.ias.repqueries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Base64;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;

import org.junit.jupiter.api.Test;

// The installer's queries, called as the installer calls them, in the stand-in home that the build lays out
class QueriesTest
{
    static final String HOME = System.getProperty( "standin.home" );
    static final String OCA_PASSWORD = System.getProperty( "standin.ocaPassword" );

    /**
     * Names and values alternate, so an odd count throws ArrayIndexOutOfBoundsException;
     * ("InputString", "ab") gives one element named InputString holding ab.
     */
    static Object query( OiilQuery query, String... namesAndValues ) throws OiilQueryException
    {
        Vector inputs = new Vector();
        for( int i = 0; i < namesAndValues.length; i += 2 ) {
            inputs.add( new OiilActionInputElement( namesAndValues[i], namesAndValues[i + 1] ) );
        }
        return query.performQuery( inputs );
    }

    /**
     * System.out is restored in finally even when run throws; the captured bytes are decoded with
     * the platform charset.
     */
    static String printed( Runnable run )
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut( new PrintStream( buf, true ) );
        try {
            run.run();
        } finally {
            System.setOut( out );
        }
        return buf.toString();
    }

    @Test
    void asciiToHex() throws Exception
    {
        // Expected form: each character in lowercase hex followed by 00, comma-joined, then a
        // closing 00, so "ab" gives 61,00,62,00,00 and the empty string only 00.
        assertEquals( "61,00,62,00,00", query( new AsciiToHex(), "InputString", "ab" ) );
        assertEquals( "00", query( new AsciiToHex(), "InputString", "" ) );
        // main, given no arguments, prints a fixed string converted the same way, directly after
        // the prefix hexStr is.
        assertEquals( "hexStr is4f,00,72,00,61,00,63,00,6c,00,65,00,53,00,65,00,72,00,76,00,69,00,63,00,65,00,73,00,"
                      + "49,00,6e,00,66,00,72,00,61,00,73,00,74,00,72,00,75,00,63,00,74,00,75,00,72,00,65,00,00\n",
                      printed( () -> AsciiToHex.main( new String[0] ) ) );
    }

    @Test
    void obfuscateRunsInstanceToolFromTheHomeOrTheGivenLocations() throws Exception
    {
        String obfuscated = Base64.getEncoder().encodeToString( "secret".getBytes() );
        // The tool is found either from OracleHome or from explicit JavaLocation and JarLocation
        // directories; both must give the Base64 of the input, and input with a blank must come
        // back whole.
        assertEquals( obfuscated, query( new Obfuscate(), "InputString", "secret", "OracleHome", HOME ) );
        assertEquals( obfuscated, query( new Obfuscate(), "InputString", "secret",
                                         "JavaLocation", HOME + "/jdk/bin", "JarLocation", HOME + "/jlib" ) );
        assertEquals( Base64.getEncoder().encodeToString( "two words".getBytes() ),
                      query( new Obfuscate(), "InputString", "two words", "OracleHome", HOME ) );
    }

    @Test
    void obfuscateWithoutInstanceToolThrows()
    {
        OiilQueryException e = assertThrows( OiilQueryException.class, () ->
            query( new Obfuscate(), "InputString", "secret", "OracleHome", HOME, "JarLocation", HOME + "/oca" ) );
        assertEquals( "Couldn't encrypt successfully", e.getMessage() );
    }

    @Test
    void validateOCAPassword() throws Exception
    {
        // The tool's trailing newline stays in the answer; a blank and extra text must give
        // INVALID, so the input reaches the check as one argument.
        assertEquals( "VALID\n", query( new ValidateOCAPassword(), "InputString", OCA_PASSWORD,
                                        "OracleHome", HOME, "OcajarLocation", HOME + "/oca" ) );
        assertEquals( "INVALID\n", query( new ValidateOCAPassword(), "InputString", "wrong",
                                          "OracleHome", HOME, "OcajarLocation", HOME + "/oca" ) );
        assertEquals( "INVALID\n", query( new ValidateOCAPassword(), "InputString", OCA_PASSWORD + " extra",
                                          "OracleHome", HOME, "OcajarLocation", HOME + "/oca" ) );
    }

    @Test
    void validateOCAPasswordMainMasksThePassword()
    {
        // main takes password, home and jar directory; the printed command must show **** in place
        // of the password and never the password itself, and the output must end with the result
        // after str: .
        String out = printed( () -> ValidateOCAPassword.main( new String[] { OCA_PASSWORD, HOME, HOME + "/oca" } ) );
        assertTrue( out.startsWith( "cmd is " + HOME + "/jdk/bin/java -classpath " ), out );
        assertTrue( out.contains( "OCAValidatePass " + HOME + " ****\n" ), out );
        assertFalse( out.contains( OCA_PASSWORD ), out );
        assertTrue( out.endsWith( "str: VALID\n" ), out );
        assertTrue( printed( () -> ValidateOCAPassword.main( new String[] { OCA_PASSWORD + " extra", HOME, HOME + "/oca" } ) )
                    .endsWith( "str: INVALID\n" ) );
    }
}

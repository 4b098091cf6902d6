// Stand-in for the certificate authority's password check that ValidateOCAPassword runs from
// oca-1_3.jar: "OCAValidatePass <home> <password>" compares the password with the one in
// <home>/oca.pwd, which the build writes, and prints VALID or INVALID.
package oracle.security.oca.admin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class OCAValidatePass
{
    public static void main( String[] args ) throws IOException
    {
        String password = new String( Files.readAllBytes( Paths.get( args[0], "oca.pwd" ) ) ).trim();
        System.out.println( password.equals( args[1] ) ? "VALID" : "INVALID" );
    }
}

// Stand-in for the instance configuration tool that Obfuscate runs from <home>/jlib/instanceconfig.jar:
// "InstanceTool -e <password>" prints the password obfuscated (Base64) between pwd$ and $Success.
package oracle.ias.infrastructure;

import java.util.Base64;

public class InstanceTool
{
    public static void main( String[] args )
    {
        if( args.length != 2 || !args[0].equals( "-e" ) ) {
            System.err.println( "usage: InstanceTool -e <password>" );
            System.exit( 1 );
        }
        System.out.println( "pwd$" + Base64.getEncoder().encodeToString( args[1].getBytes() ) + "$Success" );
    }
}

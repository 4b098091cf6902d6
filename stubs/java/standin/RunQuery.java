// Does the installer's part for one query: loads the query class named first, puts the name=value
// inputs that follow in a Vector of OiilActionInputElement, calls performQuery and prints the result,
// or the OiilQueryException.
package standin;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;

public class RunQuery
{
    public static void main( String[] args ) throws Exception
    {
        OiilQuery query = (OiilQuery)Class.forName( args[0] ).getDeclaredConstructor().newInstance();

        Vector inputs = new Vector();
        for( int i = 1; i < args.length; i++ ) {
            int eq = args[i].indexOf( '=' );
            inputs.add( new OiilActionInputElement( args[i].substring( 0, eq ), args[i].substring( eq + 1 ) ) );
        }

        try {
            System.out.println( query.performQuery( inputs ) );
        } catch( OiilQueryException e ) {
            System.out.println( e );
        }
    }
}
